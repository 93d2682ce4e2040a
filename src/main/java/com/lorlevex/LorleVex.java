package com.lorlevex;

import android.app.Activity;

import com.lorlevex.utilites.LanguageManager;
import com.lorlevex.utilites.PreferencesManager;
import com.lorlevex.utilites.Utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager for all LMInterstitial object
 */
public class LorleVex {

	/* TAG for logging */
	private static final String LOG_TAG = LorleVex.class.getSimpleName();
	
	static final String SDK_VERSION = "2.0";
	static final String URL_HTTP = "http://";
	static final String URL_APPKEY = "?ak=";
	static final String URL_CONNECTION_TYPE = "&ct=";
	static final String URL_LANGUAGE = "&lg=";
	static final String URL_DEVICE_ID = "&di=";
	static final String URL_OPEN_UDID = "&ou=";
	static final String URL_MAC_ADDRESS = "&ma=";
	static final String URL_SDK_VERSION = "&sv=";
	static final String URL_SILENT = "&sl=1";
	
	private static LorleVex lorleVex;
	
	static String URL_MOBILE = "adserver.example/mobile/single.html";
	static String URL_DASHBOARD = "http://adserver.example/";
	
	private Map<String, LMInterstitial> mLmList = new HashMap<String, LMInterstitial>();
	
	private PreferencesManager prefs;
	
	/**
	 * This method create new instance of LorleVex Manager
	 * start mechanism for finding languages
	 * 
	 * @param activity
	 */
	private LorleVex(Activity activity) {
		
		prefs = new PreferencesManager(activity);
		
		//Start mechanism for finding languages
		LanguageManager.getInstance(activity);
	}

	/**
	 * Returns instance of LorleVex (SingleTon pattern)
	 * @return LorleVex
	 */
	public static LorleVex getInstance(Activity activity) {
		Utilities.log(LOG_TAG, "getInstance", false);
		
		if (lorleVex == null) {
			lorleVex = new LorleVex(activity);
		}
		return lorleVex;
	}
	
	void addLmInterstitial(LMInterstitial lmInterstitial) {
		if (lmInterstitial != null) {
			if (!mLmList.containsKey(lmInterstitial.getAppKey())) {
				mLmList.put(lmInterstitial.getAppKey(), lmInterstitial);
			}
			else {
				mLmList.remove(lmInterstitial.getAppKey());
				mLmList.put(lmInterstitial.getAppKey(), lmInterstitial);
			}
		}
	}
	
	/**
	 * Return LMInterstitial by app key, if none finded reutrn null
	 * @param appkey - application id
	 * @return LMInterstitial
	 */
	public LMInterstitial getInterstitialByAppKey(String appkey) {
		Utilities.log(LOG_TAG, "getInterstitialByAppKey", false);
		LMInterstitial lm = null;
		
		if (!mLmList.containsKey(appkey)) {
			lm = null;
		}
		else {
			lm = mLmList.get(appkey);
		}
		
		return lm;
	}
	
	/**
	 * Return current url of server. 
	 * 
	 * @return Currently used server URL.
	 */
	public String getServerUrl() {
		return URL_MOBILE;
	}
	/**
	 * Return current dashboard of server. 
	 * 
	 * @return Currently used dashboard URL.
	 */
	public String getDashboardUrl() {
		return URL_DASHBOARD;
	}
}
