package com.norlenia.ads;

import android.util.Log;

/**
 * Ad style manager
 *
 */
public class AdStyleManager {
	/**
	 * Default theme name
	 */
	public static final String THEME_DEFAULT = "mad";
	/**
	 * Holo dark theme name
	 */
	public static final String THEME_HOLO_DARK = "holo_dark";
	/**
	 * Holo light theme name
	 */
	public static final String THEME_HOLO_LIGHT = "holo_light";

	/**
	 * Current theme name
	 */
	private static String currentTheme = THEME_HOLO_LIGHT;

	/**
	 * Use this method to get the name of currently active theme
	 *
	 * @return String name of the current theme
	 */
	public static String getCurrentTheme() {
		// Holo light is returned until the setter is first called, even though THEME_DEFAULT is
		// "mad".
		return currentTheme;
	}

	/**
	 * Use this method to change browser's theme
	 *
	 * @param newTheme String name of the new theme to be set as current
	 */
	public static void setCurrentTheme(String newTheme) {
		// Null or unknown names fall back to THEME_DEFAULT, not to the initial holo light value.
		if (THEME_DEFAULT.equals(newTheme) || THEME_HOLO_DARK.equals(newTheme) || THEME_HOLO_LIGHT.equals(newTheme)) {
			currentTheme = newTheme;
		} else {
			currentTheme = THEME_DEFAULT;
		}
		Log.i("ADSDK:AdStyleManager", "Browser theme changed to '" + currentTheme + "'");
	}
}
