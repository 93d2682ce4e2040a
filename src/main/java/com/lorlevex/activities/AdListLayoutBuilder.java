/*
 * Builds the inbox screen as a full-size FrameLayout. A holder carries the inbox WebView of the
 * interstitial registered for the app key, and a square close button is drawn over the top-right
 * corner. getInbox() builds a new tree on every call, moving that WebView out of any earlier
 * parent into the new holder.
 */
package com.lorlevex.activities;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorlevex.LMInterstitial;
import com.lorlevex.LorleVex;
import com.lorlevex.utilites.DrawableLoader;
import com.lorlevex.utilites.ScreenMetrics;
import com.lorlevex.utilites.Utilities;

class AdListLayoutBuilder {
	private static final String LOG_TAG = AdListLayoutBuilder.class.getSimpleName();

	private final Activity mContext;
	private final String mAppKey;
	/**
	 * Root of the latest tree, replaced on each getInbox() call.
	 */
	private FrameLayout mAdListLayout;
	
	public AdListLayoutBuilder(Activity ctx, String appKey){
		mContext = ctx;
		mAppKey = appKey;
	}
	
	private void buildContent(){
		Utilities.log(LOG_TAG, "buildContent", false);
		mAdListLayout = new FrameLayout(mContext);
		mAdListLayout.setId(Config.ID_INBOX);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mAdListLayout.setLayoutParams(params);

		FrameLayout webViewHolder = new FrameLayout(mContext);

		webViewHolder.setId(Config.ID_INBOX_WEBVIEW_HOLDER);

		RelativeLayout.LayoutParams inbox_holder_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		webViewHolder.setLayoutParams(inbox_holder_params);

		LMInterstitial lmInterstitial = LorleVex.getInstance(mContext).getInterstitialByAppKey(mAppKey);
		// With no interstitial for the app key the holder stays empty.
		if (lmInterstitial != null) {
			WebView webView = lmInterstitial.getInboxWebView();
			// A view can have only one parent, and addView throws if it already has one, so the
			// shared WebView is first detached from any earlier inbox tree.
			if(webView.getParent() != null){
				((ViewGroup)webView.getParent()).removeView(webView);
			}
			webViewHolder.addView(webView);
		}
		
		ImageButton btn_close = new ImageButton(mContext);
		btn_close.setId(Config.ID_BTN_CLOSE_LIST);
		// A square button sized from the close-button height, placed at the right of the frame's
		// top edge with 5 px margins.
		FrameLayout.LayoutParams btn_close_params = new FrameLayout.LayoutParams(ScreenMetrics.getInstance().getBtnCloseHeight(mContext), ScreenMetrics.getInstance().getBtnCloseHeight(mContext), Gravity.RIGHT);
		btn_close_params.setMargins(5, 5, 5, 5);
		btn_close.setLayoutParams(btn_close_params);


		DrawableLoader.getInstance(mContext).fetchDrawable(DrawableLoader.Buttons.BTN_CLOSE_LIST, btn_close);	

		mAdListLayout.addView(webViewHolder);
		// Added after the holder, so the close button is drawn above the web content.
		mAdListLayout.addView(btn_close);
	}
	
	public FrameLayout getInbox(){
		Utilities.log(LOG_TAG, "getInbox", false);
		buildContent();
		return mAdListLayout;
	}

	
}
