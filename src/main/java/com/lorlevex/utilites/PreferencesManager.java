package com.lorlevex.utilites;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences.
 */
public final class PreferencesManager {

	private static final String PREFS_NAME = "LorleVex";

	private final SharedPreferences mPrefs;

	public PreferencesManager(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
