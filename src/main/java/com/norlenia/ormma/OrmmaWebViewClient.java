package com.norlenia.ormma;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.RedirectManager;
import unnamed.RedirectRunnable;

/**
 * Page events of an OrmmaView: a finished load readies the ORMMA script, a navigation is a click
 * on the ad, handled by RedirectManager off the main thread.
 */
public class OrmmaWebViewClient extends WebViewClient {

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		((OrmmaView) view).onPageReady();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		OrmmaView ormmaView = (OrmmaView) view;
		if (OrmmaURLHandler.handleURL(url, view.getContext())) {
			ormmaView.onClick();
			return true;
		}
		// Without a banner there is no action to take: the page navigates itself.
		if (ormmaView.adProperties == null) {
			return false;
		}
		ormmaView.onClick();
		new Thread(new RedirectRunnable(this, new RedirectManager(ormmaView, url)), "NORLENIA redirect thread").start();
		return true;
	}
}
