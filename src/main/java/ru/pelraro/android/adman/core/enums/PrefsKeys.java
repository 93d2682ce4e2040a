/*
 * Two preference file names plus five key names, held as implicit public static final interface
 * fields.
 */
package ru.pelraro.android.adman.core.enums;

public interface PrefsKeys {
	
	String COOKIE_PREFS_NAME = "adman_cookie_prefs";
	String PREFS_NAME = "adman_prefs";
	String FIRST_START_KEY = "firstStart";
	String REFERRER_SENT_KEY = "referrerSent";
	String REFERRER_KEY = "referrer";
	String APP_ID_KEY = "appId";
	String APPS_HASH_KEY = "appsHash";

}
