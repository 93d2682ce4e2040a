package com.zalmeNix.adSys.aDIngine;

/**
 * This interface is usefull to listen for events that may cause Baner Load errors. 
 * Reason of error is passed in [String] 'Error'
 *
 */
public interface onLoadErrorListener {
	
	/**
	 * Called with "xml download error", "xml content error", "no ad in list" or "Image download
	 * error".
	 */
	void onError(String Error);
}
