package com.zalmeNix.adSys.aDIngine;

/**
 * This interface is usefull to listen for event: when the offer banner is shown 
 * Package name of the offered app will be passed [String] 'appIdName'
 *
 */
public interface onShowAdListener {
	
	/**
	 * Called right after the offer activity is started, with the offer's appId.
	 */
	void onShowAd(String appIdName);
	
}
