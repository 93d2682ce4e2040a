package com.lorlevex.utilites;

import android.content.Context;

/**
 * The SDK's preferences manager, made when the SDK starts; nothing reads from it yet.
 */
public final class PreferencesManager {

	public PreferencesManager(Context context) {
	}
}
