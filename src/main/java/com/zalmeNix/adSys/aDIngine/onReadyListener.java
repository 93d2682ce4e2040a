package com.zalmeNix.adSys.aDIngine;

/**
 * This interface is usefull to wait for the Baner to be ready to use
 *
 */
public interface onReadyListener {
	
	/**
	 * Called once the banner image is saved locally and isReady has been set to true.
	 */
	void onReady();
	
}
