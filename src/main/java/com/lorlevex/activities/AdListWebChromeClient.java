/*
 * A WebChromeClient that only logs its creation and overrides no callbacks, so the WebView keeps
 * the default chrome behaviour.
 */
package com.lorlevex.activities;

import android.app.Activity;
import android.webkit.WebChromeClient;

import com.lorlevex.utilites.Utilities;

/**
 * Chrome client of the inbox WebView.
 */
public class AdListWebChromeClient extends WebChromeClient {

	private static final String LOG_TAG = AdListWebChromeClient.class.getSimpleName();

	public AdListWebChromeClient(Activity context) {
		Utilities.log(LOG_TAG, "constructor", false);
	}
}
