package com.lorlevex;

/**
 * This public interface provides callback methods
 */
public interface LifecycleListener {
	
	/**
	 * callback method of lifecycle listener 
	 * this method call if ad was loaded successfull 
	 */
	public void onLoadSuccessfull(LMInterstitial interstitial);
	
	/**
	 * callback method of lifecycle listener 
	 * this method call if ad was loaded with error 
	 */
	public void onLoadFail(LMInterstitial interstitial);
	
	/**
	 * callback method of lifecycle listener 
	 * this method call if ad was loaded now start show 
	 */
	public void onAdsShow();
	
	/**
	 * callback method of lifecycle listener 
	 * this method call if ad was finished show 
	 */
	public void onAdsHide(LMInterstitial interstitial);
	
	/**
	 * callback method of lifecycle listener 
	 * this method call if user click on ad 
	 */
	public void onAdClicked();
	
	/**
	 * callback method of lifecycle listener 
	 * this method call before ad end load and process start out of app
	 */
	public void onLeaveApp();
	
	/**
	 * callback method of lifecycle listener 
	 * this method call if user click exit button
	 */
	public void onExitYesClicked();
	
	/**
	 * callback method of lifecycle listener 
	 * this method call if user click No button and close ad
	 */
	public void onExitNoClicked();
}
