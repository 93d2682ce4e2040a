/*
 * A lazily created singleton that reads the device language once from the configuration locale,
 * falling back to the default locale when that is null. The context of the first getInstance call
 * fixes the value.
 */
package com.lorlevex.utilites;

import android.content.Context;

import java.util.Locale;

/**
 * Finds the language of the device once, when the SDK starts.
 */
public final class LanguageManager {

	private static final String LOG_TAG = LanguageManager.class.getSimpleName();

	private static LanguageManager instance;

	private final String mLanguage;

	private LanguageManager(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		mLanguage = (locale != null ? locale : Locale.getDefault()).getLanguage();
		Utilities.log(LOG_TAG, "language = " + mLanguage, false);
	}

	public static synchronized LanguageManager getInstance(Context context) {
		if (instance == null) {
			instance = new LanguageManager(context);
		}
		return instance;
	}
}
