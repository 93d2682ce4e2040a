package com.lorlevex.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lorlevex.LifecycleListener;
import com.lorlevex.LorleVex;
import com.lorlevex.asyncTasks.AdViewOpenTask;
import com.lorlevex.utilites.Utilities;

public class AdListWebViewClient extends WebViewClient {

	private static final String CALLBACK_SUCCESS = "lorlevex://finishLoad?totalCampaigns=";
	private static final String CALLBACK_FAIL = "lorlevex://failLoad";
	private static final String CALLBACK_CLOSE = "lorlevex://close";
	
	private static final String LOG_TAG = AdListWebViewClient.class.getSimpleName();
	private static final String LOOPMEMEDIA_SITE = "http://www.loopmemedia.com/";
	private static final String LOOPMEMEDIA_SITE_PRIVACY = "http://www.loopmemedia.com/privacy/";
	
	private Activity mContext;
	private LifecycleListener mListener;
	/**
	 * True from a page start until the next URL override; the timer fails the load only if it is
	 * still true.
	 */
	private volatile boolean timeout;
	private volatile boolean mIsCallbackSent;
	private volatile boolean mStopLoading;
	private String mAppKey;

	public AdListWebViewClient(Activity context, String appKey) {
		Utilities.log(LOG_TAG, "constructor", false);
		this.mContext = context;
		mAppKey = appKey;
	}

	/**
	 * Requires a non-null listener and replaces any earlier one; until one is set, results are
	 * dropped.
	 */
	public void addLoadingStatusListener(LifecycleListener li) {
		Utilities.log(LOG_TAG, "addLoadingStatusListener", false);
		if (li == null) {
			throw new NullPointerException("addLoadingStatusListener with null");
		}
		this.mListener = li;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Utilities.log(LOG_TAG, "shouldOverrideUrlLoading = " + url, false);

		// Any override, even one not handled below, counts as activity and disarms a pending
		// timer.
		this.timeout = false;

		// After a timeout, or for a null URL, the method returns false and leaves the load to the
		// WebView; a null URL is still reported as a failure first.
		if (!mStopLoading) {
			if (url == null) {
				Utilities.log(LOG_TAG, "url == null", false);
				loadFail();
			} else {
				if (url.startsWith(CALLBACK_FAIL)) {
					Utilities.log(LOG_TAG, "appKey = " + mAppKey + " Callback failed URL = " + url, false);
					loadFail();
				} else if(url.startsWith(CALLBACK_CLOSE)){
					Utilities.log(LOG_TAG, "appKey = " + mAppKey + "Callback close URL = " + url, false);
					// Closing the inbox is reported to the listener as a failed load.
					loadFail();
				}
				else if (url.startsWith(CALLBACK_SUCCESS)) {
					Utilities.log(LOG_TAG, "appKey = " + mAppKey + "Callback success URL = " + url, false);
					String campaignsCount = url.substring(CALLBACK_SUCCESS.length());
					int newCampaigns = Integer.parseInt(campaignsCount);	
					if(newCampaigns <= 0){
						loadFail();
					}else{
						loadSuccess();
					}
				} else {
					Utilities.log(LOG_TAG, "appKey = " + mAppKey + "Callback else URL = " + url, false);
					// These two site pages open outside the app through an ACTION_VIEW intent. Any
					// other link goes to AdViewOpenTask and is skipped while that task is running.
					if (url.equals(LOOPMEMEDIA_SITE) || url.equals(LOOPMEMEDIA_SITE_PRIVACY)) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						mContext.startActivity(i);
					} else {
						AdViewOpenTask adViewOpenTask = AdViewOpenTask.getInstance(mContext);
						if (!adViewOpenTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
							adViewOpenTask.execute(new String[] { url, mAppKey, "" });
						}
					}
				}
				return true;
			}
		}
		return false;
	}

	private void loadFail(){
		// Only the first fail or success of a page reaches the listener. The flag is reset when the
		// next inbox page starts. With no listener, nothing is sent and the flag stays unset.
		if (this.mListener != null && !mIsCallbackSent) {
			mIsCallbackSent = true;
			this.mListener.onLoadFail(LorleVex.getInstance(mContext).getInterstitialByAppKey(mAppKey));
		}
	}
	
	private void loadSuccess(){
		if (this.mListener != null && !mIsCallbackSent) {
			mIsCallbackSent = true;
			this.mListener.onLoadSuccessfull(LorleVex.getInstance(mContext).getInterstitialByAppKey(mAppKey));
		}
	}

	@Override
	public void onPageStarted(final WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Utilities.log(LOG_TAG, "onPageStarted Url = " + url, false);

		if (url.startsWith("lorlevex://")) {
			if (mStopLoading) {
				return;
			}
		} else {
			// a new inbox page (load() again): its result is reported afresh
			mIsCallbackSent = false;
			mStopLoading = false;
		}
		this.timeout = true;

		// Each page start runs its own timer thread. After 10 s the thread checks the flag on the
		// UI thread and, if nothing was overridden, reports failure and stops the load.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (timeout) {
							Utilities.log(LOG_TAG, "onPageStarted  timeout", false);
							mStopLoading = true;
							loadFail();
							view.stopLoading();
						}
					}
				});
			}
		}).start();

	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		Utilities.log(LOG_TAG, "onPageFinished url = " + url, false);
		// The web view is made visible once a page finishes loading.
		view.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Utilities.log(LOG_TAG, "onReceivedError", false);
		if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
			Toast.makeText(mContext.getApplicationContext(), "Not connected to the internet", Toast.LENGTH_LONG).show();
		}
		// Every load error is reported as a failure, not only a failed host lookup.
		loadFail();
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		Utilities.log(LOG_TAG, "onLoadResource url = " + url, false);
		super.onLoadResource(view, url);
	}



}
