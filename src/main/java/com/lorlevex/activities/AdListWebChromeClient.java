package com.lorlevex.activities;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.lorlevex.utilites.Utilities;

/**
 * Chrome client of the inbox WebView: writes the page's console messages to the log.
 */
public class AdListWebChromeClient extends WebChromeClient {

	private static final String LOG_TAG = AdListWebChromeClient.class.getSimpleName();

	private final Activity mContext;

	public AdListWebChromeClient(Activity context) {
		Utilities.log(LOG_TAG, "constructor", false);
		mContext = context;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Utilities.log(LOG_TAG, "console: " + consoleMessage.message(), false);
		return true;
	}
}
