package com.lorlevex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlevex.activities.AdListWebChromeClient;
import com.lorlevex.activities.AdListWebViewClient;
import com.lorlevex.utilites.Utilities;
import com.lorlevex.widget.LorleVexPopup;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This public class provides interstitial banner functionality
 */
public final class LMInterstitial implements LifecycleListener {

	private static final String LOG_TAG = LMInterstitial.class.getSimpleName();
	private static String URL_MOBILE = "adserver.example/mobile/single.html";
	private static String URL_DASHBOARD = "http://adserver.example/";
	private Activity mContext;
	private String mAppKey;
	private WebView inboxWebView;
	private AdListWebViewClient inboxClient;
	private boolean mIsReady;
	private Set<LifecycleListener> mListeners = new CopyOnWriteArraySet<LifecycleListener>();
	
	
	/**
	 * This method create new instance of LMInterstitial
	 * 
	 * @param context 
	 * @param appKey -  application key 
	 * @throws IllegalArgumentException if a parameter is null or the app key is empty
	 */
	public LMInterstitial(Activity context, String appKey) {
		
		if (context == null || appKey == null || appKey.length() == 0) {
			 throw new IllegalArgumentException(
	                 "LMInterstitial wrong parameters");
		}
		
		Utilities.log(LOG_TAG, "constructor AppKey: " + appKey, true);
		
		LorleVex lorleVex = LorleVex.getInstance(context);

		this.mContext = context;
		this.mAppKey = appKey;
		
		lorleVex.addLmInterstitial(this);
		
	}
	
	/**
	 * Returns context
	 * @return context 
	 */
	public Context getContext() {
		return mContext;
	}
	
	
	/***
	 * This method start recent inbox
	 * 
	 * @return true if loading was started
	 */
	public synchronized boolean load() {
		Utilities.log(LOG_TAG, "load", true);
		boolean isLoaded = false;
		if (!isReady()) {
			prepeareWebView();
			if (Utilities.isOnline(mContext)) {
				inboxWebView.clearCache(true);
				inboxWebView.clearHistory();
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					inboxWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				}
				
				inboxWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				inboxWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				inboxWebView.getSettings().setJavaScriptEnabled(true);
				
				inboxWebView.loadUrl(getInboxUrl(true));
				isLoaded = true;
			} 
		} 
		return isLoaded;
	}
	
	public synchronized boolean loadWifiOnly() {
		Utilities.log(LOG_TAG, "loadWifiOnly", true);
		boolean isLoaded = false;
		if (!isReady()) {
			prepeareWebView();
			if (Utilities.isWiFiOnline(mContext)) {
				inboxWebView.clearCache(true);
				inboxWebView.clearHistory();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					inboxWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				}

				inboxWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				inboxWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				inboxWebView.getSettings().setJavaScriptEnabled(true);

				inboxWebView.loadUrl(getInboxUrl(true));
				isLoaded = true;
			}
		}
		return isLoaded;
	}

	/**
	 * return application key, uniqe for every application
	 * @return String appKey 
	 */
	public String getAppKey() {
		Utilities.log(LOG_TAG, "getAppKey", false);
		return mAppKey;
	}
	
	/**
	 * return WebView which load recent content
	 * @return WebView
	 */
	public WebView getInboxWebView() {
		return inboxWebView;
	}
	

	/**
	 * return AdListWebViewClient client of WebView which load recent content
	 * @return AdListWebViewClient
	 */
	public AdListWebViewClient getInboxClient() {
		return inboxClient;
	}
	

	/*
	 *  This method select sever url: serverUrl is the inbox page without "http://",
	 *  dashboardUrl the base URL of the events, ending in "/"
	 */
	public static void setServer(String serverUrl, String dashboardUrl) {
		Utilities.log(LOG_TAG, "setServer : " + serverUrl, false);
		URL_MOBILE = serverUrl;
		URL_DASHBOARD = dashboardUrl;
		LorleVex.URL_MOBILE = serverUrl;
		LorleVex.URL_DASHBOARD = dashboardUrl;
		Params.URL_EVENT = URL_DASHBOARD + "hits";
	}



	/**
	 * return Url for load inbox message 
	 * @return String
	 */
	public String getInboxUrl(boolean isSilent) {
		Utilities.log(LOG_TAG, "getInboxUrl", false);
		ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		String connectionType = conMan.getActiveNetworkInfo().getTypeName();
		String languageCode = Locale.getDefault().getLanguage();
		String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		StringBuilder builder = new StringBuilder();
		builder.append(LorleVex.URL_HTTP);
		builder.append(URL_MOBILE);
		builder.append(LorleVex.URL_APPKEY);
		builder.append(getAppKey());
		builder.append(LorleVex.URL_CONNECTION_TYPE);
		builder.append(connectionType);
		builder.append(LorleVex.URL_LANGUAGE);
		builder.append(languageCode);
		builder.append(LorleVex.URL_DEVICE_ID);
		builder.append(deviceId);
		builder.append(LorleVex.URL_OPEN_UDID);
		builder.append(Utilities.getOpenIDID(mContext));
		builder.append(LorleVex.URL_MAC_ADDRESS);
		builder.append(Utilities.getMacAddress(mContext));
		builder.append(LorleVex.URL_SDK_VERSION);
		builder.append(LorleVex.SDK_VERSION);
		builder.append("&fail=lorlevex");
		if (isSilent) {
			builder.append(LorleVex.URL_SILENT);
		}

		return (builder.toString());
	}
	
	private void prepeareWebView() {
		Utilities.log(LOG_TAG, "prepeareWebView", false);
		if (inboxWebView == null) {
			inboxWebView = new WebView(mContext);
			inboxWebView.setId(5);
			inboxWebView.setVerticalScrollBarEnabled(false);
			WebSettings webSettings = inboxWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setSupportZoom(false);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.JELLY_BEAN_MR2) {
				webSettings.setPluginsEnabled(true);
				webSettings.setPluginState(WebSettings.PluginState.ON);
			}
			inboxWebView.setInitialScale(1);
			inboxClient = new AdListWebViewClient(mContext, mAppKey);

			inboxClient.addLoadingStatusListener(this);
			inboxWebView.setWebViewClient(inboxClient);
			inboxWebView.setWebChromeClient(new AdListWebChromeClient(mContext));
			inboxWebView.setBackgroundColor(Color.GRAY);
		}
	}

	/**
	 * This method start process which load popup view for mobile device.
	 * 
	 */
	public boolean show() {
		Utilities.log(LOG_TAG, "show", true);
		boolean isShown = true;
		if (isReady()) {
			new LorleVexPopup(mContext, getAppKey());
		} else {
			isShown =false;
		}
		return isShown;
	}
	
	/**
	 * check if inbox ad and popup ad are ready to show
	 * 
	 * @return true if ad loaded 
	 */
	public boolean isReady() {
		return mIsReady;
	}

	/**
	 * add lifecycle listener 
	 */
	public void addListener(LifecycleListener lifecycleListener) {
		if (lifecycleListener != null) {
			mListeners.add(lifecycleListener);
		}
	}
	
    /**
     * Removes lifecycle listener
     *
     * @param lifecycleListener
     */
    public void removeListener(LifecycleListener lifecycleListener) {
        if (lifecycleListener != null && mListeners.contains(lifecycleListener)) {
            mListeners.remove(lifecycleListener);
        }
    }

	/**
	 * callback method of lifecycle listener 
	 * this method call if ad was loaded successfull 
	 */
	@Override
	public void onLoadSuccessfull(LMInterstitial lmInterstitial) {
		Utilities.log(LOG_TAG, "onLoadSuccessfull", true);
		mIsReady = true;
		for (LifecycleListener listener : mListeners) {
			listener.onLoadSuccessfull(lmInterstitial);
		}
		if (Utilities.isUnityProject()) {
			LorleVexClass.preloadSuccess();
		}
	}
	

	/**
	 * callback method of lifecycle listener 
	 * this method call if ad was loaded with error 
	 */
	@Override
	public void onLoadFail(LMInterstitial lmInterstitial) {
		Utilities.log(LOG_TAG, "onLoadFail", true);
		mIsReady = false;
		for (LifecycleListener listener : mListeners) {
			listener.onLoadFail(lmInterstitial);
		}
	}

	/**
	 * callback method of lifecycle listener 
	 * this method call if ad was loaded now start show 
	 */
	@Override
	public void onAdsShow() {
		Utilities.log(LOG_TAG, "onAdsShow", true);
		for (LifecycleListener listener : mListeners) {
			listener.onAdsShow();
		}
	}

	/**
	 * callback method of lifecycle listener 
	 * this method call if ad was finished show 
	 */
	@Override
	public void onAdsHide(LMInterstitial lmInterstitial) {
		Utilities.log(LOG_TAG, "onAdsHide", true);
		mIsReady = false;
		for (LifecycleListener listener : mListeners) {
			listener.onAdsHide(lmInterstitial);
		}
	}
	

	/**
	 * callback method of lifecycle listener 
	 * this method call if user click on ad 
	 */
	@Override
	public void onAdClicked() {
		Utilities.log(LOG_TAG, "onAdClicked", true);
		for (LifecycleListener listener : mListeners) {
			listener.onAdClicked();
		}
	}

	/**
	 * callback method of lifecycle listener 
	 * this method call before ad end load and process start out of app
	 */
	@Override
	public void onLeaveApp() {
		Utilities.log(LOG_TAG, "onLeaveApp", true);
		for (LifecycleListener listener : mListeners) {
			listener.onLeaveApp();
		}
	}
	
	/**
	 * callback method of lifecycle listener 
	 * this method call if user click exit button
	 */
	@Override
	public void onExitYesClicked() {
		Utilities.log(LOG_TAG, "onExitYesClicked", true);
		for (LifecycleListener listener : mListeners) {
			listener.onExitYesClicked();
		}
	}
	
	/**
	 * callback method of lifecycle listener 
	 * this method call if user click No button and close ad
	 */
	@Override
	public void onExitNoClicked() {
		Utilities.log(LOG_TAG, "onExitNoClicked", true);
		for (LifecycleListener listener : mListeners) {
			listener.onExitNoClicked();
		}
	}	
}
