/*
 * A WebViewClient for the ad detail page. A null URL and http or https links load inside the
 * WebView. Any other scheme goes to an ACTION_VIEW intent started from the activity, and when that
 * start succeeds the listener hears onLeaveApp. A page start shows the footer and progress views,
 * found by id in the activity. A page finish or a load error hides only the progress view.
 */
package com.lorlevex.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlevex.LifecycleListener;
import com.lorlevex.utilites.Utilities;

import java.util.Map;

/**
 * Client of the ad browser's WebView: shows the footer and its progress bar while a page loads,
 * hides the progress bar when it is done; a link the WebView cannot load (market:, tel:, ...)
 * leaves the app, which the loading status listener hears as onLeaveApp.
 */
class AdDetailWebViewClient extends WebViewClient {

	private static final String LOG_TAG = AdDetailWebViewClient.class.getSimpleName();

	private final Activity mContext;
	private LifecycleListener mListener;

	AdDetailWebViewClient(WebView webView, Map<String, String> adParams, Activity context) {
		Utilities.log(LOG_TAG, "constructor", false);
		// The activity is used both to start outside intents and to look up views for
		// setVisibility.
		mContext = context;
	}

	/**
	 * Only one listener is held: a later call replaces the earlier one, and null clears it.
	 */
	public void addLoadingStatusListener(LifecycleListener li) {
		Utilities.log(LOG_TAG, "addLoadingStatusListener", false);
		mListener = li;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Utilities.log(LOG_TAG, "shouldOverrideUrlLoading = " + url, false);
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return false;
		}
		try {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Utilities.log(LOG_TAG, e.toString(), false);
			// The URL is still consumed when no app can handle it, so the WebView does not try to
			// load it, and onLeaveApp is not called.
			return true;
		}
		if (mListener != null) {
			mListener.onLeaveApp();
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Utilities.log(LOG_TAG, "onPageStarted Url = " + url, false);
		setVisibility(Config.ID_FOOTER, View.VISIBLE);
		setVisibility(Config.ID_ADVIEW_PROGRESS, View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Utilities.log(LOG_TAG, "onPageFinished url = " + url, false);
		setVisibility(Config.ID_ADVIEW_PROGRESS, View.INVISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Utilities.log(LOG_TAG, "onReceivedError " + errorCode + " " + description, false);
		setVisibility(Config.ID_ADVIEW_PROGRESS, View.INVISIBLE);
	}

	/**
	 * A view that findViewById cannot find is skipped silently.
	 */
	private void setVisibility(int id, int visibility) {
		View v = mContext.findViewById(id);
		if (v != null) {
			v.setVisibility(visibility);
		}
	}
}
