/*
 * Shows one banner full screen. onCreate reads a serialized banner response from the launch intent
 * and keeps only its first banner. It finishes at once when the extras, the response or its banner
 * list are missing. Otherwise it tiles a bitmap as the window background, places an OrmmaView in a
 * transparent RelativeLayout, loads the banner and adds a close button above it. Custom-close
 * changes from the OrmmaView are passed to the UI thread, and a load error in the web view
 * finishes the activity.
 */
package com.norlenia.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlenia.ormma.OrmmaView;
import com.norlenia.ormma.OrmmaWebViewClient;
import com.norlenia.request.Banner;

import unnamed.BannerResponse;
import unnamed.BitmapLoader;
import unnamed.InterstitialCloseButtonRunnable;
import unnamed.InterstitialCloseListener;

@SuppressWarnings("deprecation")
public final class InterstitialActivity extends Activity implements
		OrmmaView.CustomCloseChangeListener {
	/**
	 * Parameter to pass to launch intent.
	 * Value of this parameter is a serialized banner response; its first banner is shown
	 */
	public static final String BANNER_EXTRA = "banner_to_load";
	/**
	 * Set only when the response holds at least one banner, and always to its first element.
	 */
	private Banner banner;
	public OrmmaView mOrmmaView;

	/**
	 * Reference to origin close button
	 */
	private ImageView closeButton;
	/**
	 * Null until onCreate builds the layout; the close-button methods and onDestroy all work on
	 * this layout.
	 */
	private RelativeLayout container;

	/**
	 * Remove custom close button from layout
	 */
	public final void hideInterstitialCloseButton() {
		// A close button exists only after onCreate has set the container, so the container is not
		// null here.
		if (this.closeButton != null) {
			this.container.removeView(this.closeButton);
		}
	}

	@Override
	public final void onBackPressed() {
		// 'back' is ignored, interstitial must be closed by close button
		return;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// finish() does not leave onCreate, so this flag keeps the view setup from running after
		// finish() has been called.
		boolean needShow;
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			BannerResponse response = (BannerResponse) extras
					.getSerializable(BANNER_EXTRA);
			if (response != null && !response.getBanners().isEmpty()) {
				needShow = true;
				this.banner = (Banner) response.getBanners().get(0);
			} else {
				needShow = false;
				finish();
			}
		} else {
			needShow = false;
			finish();
		}

		if (needShow) {
			Bitmap bmp = BitmapLoader.getButtonBitmap(this,
					BitmapLoader.ButtonIcon.INTERSTITIAL_BACK);
			BitmapDrawable bgroundBmDrawable = new BitmapDrawable(bmp);
			bgroundBmDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			getWindow().setBackgroundDrawable(bgroundBmDrawable);

			// Must come before setContentView below, because Android rejects window features
			// requested after content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			RelativeLayout layout;
			try {
				layout = new RelativeLayout(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				layout.setLayoutParams(params);
				layout.setBackgroundDrawable(new ColorDrawable(
						android.graphics.Color.TRANSPARENT));
				this.container = layout;
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);

				OrmmaView view = new OrmmaView(this);
				view.setLayoutParams(params);
				mOrmmaView = view;
				container.addView(mOrmmaView);
				layout = container;
			} catch (Exception e) {
				Log.e("ADSDK:InterstitialActivity",
						"Cannot create ormmaview, full screen will not be shown: "
								+ e.getClass().getSimpleName() + " - "
								+ e.getMessage());
				finish();
				return;
			}
			setContentView(layout);

			// set orma web client
			mOrmmaView.setWebViewClient(new InterstitialWebViewClient(this));
			mOrmmaView.setCustomCloseChangeListener(this);
			mOrmmaView.loadInterstitialBanner(banner);
			// Added after the OrmmaView, so the RelativeLayout draws the button on top of it.
			showInterstitialCloseButton();
		}
	}

	@Override
	public final void onCustomCloseChanged(boolean useCustomClose) {
		// The flag is handed to a runnable that runs on the UI thread, where changes to views
		// belong.
		runOnUiThread(new InterstitialCloseButtonRunnable(this, useCustomClose));
	}

	@Override
	protected final void onDestroy() {
		// Detaches the OrmmaView listener and empties the container before the activity is torn
		// down.
		if (this.mOrmmaView != null) {
			this.mOrmmaView.setListener(null);
		}
		if (this.container != null) {
			this.container.removeAllViews();
		}
		super.onDestroy();
	}

	/**
	 * Add custom close button
	 */
	public final void showInterstitialCloseButton() {
		// The first call creates the button. Later calls remove it and add it again, so it becomes
		// the last child and stays above the OrmmaView.
		if (this.closeButton == null) {
			Bitmap bmp = BitmapLoader.getButtonBitmap(this,
					BitmapLoader.ButtonIcon.CLOSE_BANNER);
			ImageButton imgButton = new ImageButton(this);
			imgButton.setBackgroundDrawable(new BitmapDrawable(bmp));
			float density = this.getResources().getDisplayMetrics().density;
			// Converts dp to pixels and rounds. At density 1.5, the size is 48.5 and becomes 48
			// px, and the margin is 15.5 and becomes 15 px.
			int imgSize = (int) (32 * density + 0.5f);
			int margin = (int) (10 * density + 0.5f);
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
					imgSize, imgSize);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeParams.setMargins(margin, margin, margin, margin);
			imgButton.setLayoutParams(closeParams);
			imgButton.setOnClickListener(new InterstitialCloseListener(this));
			this.closeButton = imgButton;
		} else {
			this.container.removeView(this.closeButton);
		}

		this.container.addView(this.closeButton);
	}

	static final class InterstitialWebViewClient extends OrmmaWebViewClient {

		private final InterstitialActivity activity;

		private final OrmmaView ormmaView;
		/**
		 * Reads activity.mOrmmaView, so it must be constructed after onCreate has assigned that
		 * field, as onCreate does.
		 */
		public InterstitialWebViewClient(InterstitialActivity activity) {
			this.activity = activity;
			this.ormmaView = this.activity.mOrmmaView;
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			// do super
			super.onPageFinished(view, url);
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// The banner cannot be rendered, so the interstitial closes itself instead of staying
			// open.
			super.onReceivedError(view, errorCode, description, failingUrl);
			//Ormma can not render current banner!
			this.activity.finish();
		}
	}
}
