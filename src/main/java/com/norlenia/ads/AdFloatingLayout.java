package com.norlenia.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norlenia.ormma.OrmmaView;
import com.norlenia.request.Banner;
import com.norlenia.view.Options;
import com.norlenia.view.WrapperListener;
import com.norlenia.view.floating.FloatingLayout;

import unnamed.FloatingOrmmaListener;

/**
 * <b>Ad floating view.</b>
 */
public final class AdFloatingLayout extends FloatingLayout implements
		WrapperListener {
	/**
	 * Whether the ad is loaded automatically
	 */
	private boolean autoload;

	/**
	 * Ad's target URI
	 */
	private String url;

	/**
	 * Ad view
	 */
	private AdStaticView adView;
	
	/**
	 * Separates the first showing, which plays the entrance animation, from later showings, which
	 * only bring back the button.
	 */
	protected boolean mBannerAlreadyShown = false;
	
	private boolean buttonEnabled = true;
	
	protected OrmmaView.OrmmaViewListener mOrmmaListener = new FloatingOrmmaListener(this);

	/**
	 * Banner dimensions
	 */
	private Dimension dimension;
	private String spaceId;
	private boolean testmode;

	public final void clearListener() {
		this.adView.clearListener();
	}

	public final void onBannerLoaded() {
		// Not needed
	}

	public final void onMadAnimationEnd() {
		// Not needed
	}

	@Override
	public final void onMadAnimationStart() {
		// Not needed
	}

	/**
	 * On the first showing the button is not shown here. Later showings show it only while
	 * buttonEnabled is set, and hiding always removes it whatever that flag says.
	 */
	@Override
	public final void onShowableChanged(boolean isShown) {
		if (isShown) {
			this.adView.setVisibility(View.VISIBLE);
			if (!mBannerAlreadyShown) {
				mBannerAlreadyShown = true;
				onAnimateFirstTime(adView.getDuration());
			} else {
				if (buttonEnabled) {
					showButton();
				}
			}
		} else {
			adView.setVisibility(View.GONE);
			hideButton();
		}
	}
	
	/* (non-Javadoc)
	 * @see AdStaticView#pause()
	 */
	public final void pause() {
		this.adView.pause();
	}

	/**
	 * Reload ad
	 * 
	 * @param url
	 *            new URL
	 * @param adParams
	 *            ad parameters
	 */
	@Deprecated
	public final void reinitializeBanner(String url, AdRequest adParams) {
		// Both checks test adView. When no ad view exists yet, the method does nothing and the new
		// URL is not stored.
		if (this.adView != null) {
			hideButton();
			adView.dismiss();
		}
		if (this.adView != null) {
			// The old view id is kept so the replacement view reuses it.
			int id = adView.getId();
			this.mController.onDismiss();
			this.url = url;

			this.adView = createAdView();
			adView.addWrapperListener(this);
			adView.setOrmmaListener(mOrmmaListener);
			mBannerAlreadyShown = false;
			adView.setId(id);
			mController.addPlaceholder(null);
			// Inserted before the holder's last child (index childCount - 1), so that child stays
			// on top. With one existing child the index is 0.
			mAdHolder.addView(adView, mAdHolder.getChildCount() - 1,
					this.mController.getAdContainerParams());
			if (mAdHolder.getParent() == null) {
				this.addView(mAdHolder);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see AdStaticView#resume()
	 */
	public final void resume() {
		this.adView.resume();
	}
	
	/* (non-Javadoc)
	 * @see AdStaticView#setDuration(java.lang.Long)
	 */
	public final void setDuration(Long value) {
		adView.setDuration(value);
	}

	/* (non-Javadoc)
	 * @see AdStaticView#setListener(AdStaticView.AdListener)
	 */
	public final void setListener(AdStaticView.AdListener listener) {
		this.adView.setListener(listener);
	}
	
	/* (non-Javadoc)
	 * @see AdStaticView#setSpaceId(java.lang.String)
	 */
	public final void setSpaceId(String value) {
		this.adView.setSpaceId(value);
	}

	/* (non-Javadoc)
	 * @see AdStaticView#setTestmode(boolean)
	 */
	public final void setTestmode(boolean value) {
		this.adView.setTestmode(value);
	}
	
	/**
	 * Set URL of banner
	 * 
	 * @param url
	 *            new URL
	 */
	@Deprecated
	public final void setUrl(String url) {
		this.url = url;
		((AdStaticView)this.getAdView()).getOptions().setUrl(url);
	}
	
	/* (non-Javadoc)
	 * @see AdStaticView#showBanners(AdRequest)
	 */
	public final void showBanners(AdRequest adParams) {
		this.adView.showBanners(adParams);
	}

	public AdFloatingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadOptions(attrs);
	}

	public AdFloatingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadOptions(attrs);
	}

	/**
	 * Delegates with testmode set to false.
	 */
	public AdFloatingLayout(Context context, Dimension dimension, String spaceId) {
		this(context, dimension, spaceId, false, true);
	}

	public AdFloatingLayout(Context context, Dimension dimension, String spaceId, boolean testmode,
			boolean autoload) {
		super(context);
		this.dimension = dimension;
		this.spaceId = spaceId;
		this.testmode = testmode;
		this.autoload = autoload;
	}

	/**
	 * A null url uses the spaceId constructor and, with autoload, starts loading once the format is
	 * set. A non-null url uses the URL constructor with close enabled. In both cases the format is
	 * forced to "floating".
	 */
	private AdStaticView createAdView() {
		AdStaticView adView = null;
		if (url == null) {
				adView = new AdStaticView(getContext(), this.dimension, spaceId, testmode, false, mController.getBannerAnimationType());
		} else {
			adView = new AdStaticView(getContext(), this.dimension, spaceId, Banner.BANNER_STANDARD, url, true, mController.getBannerAnimationType());
		}
		adView.getOptions().setFormat(Banner.BANNER_FLOATING);
		adView.addWrapperListener(this);
		adView.setOrmmaListener(this.mOrmmaListener);
		if (url == null && autoload) {
			adView.showBanners(new AdRequest.Builder().getRequest());
		}
		return adView;
	}

	/**
	 * Created lazily on first use. The delegating methods above use adView directly, so they
	 * expect getAdView to have run first; otherwise they hit a null reference.
	 */
	@Override
	protected final View getAdView() {
		if (this.adView == null) {
			this.adView = createAdView();
		}
		return this.adView;
	}	

	@Override
	protected final Dimension getDimesion() {
		return dimension;
	}
	
	/**
	 * Every field is overwritten from the XML attributes, including url.
	 */
	private void loadOptions(AttributeSet attrs) {
		Options attrsOptions = new Options(attrs);
		spaceId = attrsOptions.getP();
		autoload = attrsOptions.isAutoload();
		dimension = attrsOptions.getBannerDimension();
		testmode = attrsOptions.isTestmode();
		url = attrsOptions.getUrl();
	}
	
	/* (non-Javadoc)
	 * @see AdStaticView#dismiss()
	 */
	@Override
	public final void dismiss() {
		// The base layout is dismissed first, then the inner ad view.
		super.dismiss();
		adView.dismiss();
	}
	
	/* (non-Javadoc)
	 * @see AdStaticView#getSpaceId()
	 */
	public final String getSpaceId() {
		return adView.getSpaceId();
	}

	/* (non-Javadoc)
	 * @see AdStaticView#isTestmode()
	 */
	public final boolean isTestmode() {
		return adView.isTestmode();
	}

	/**
	 * Set enabled for button. If it is false button will not show up with
	 * expand.
	 * 
	 * @param enabled
	 *            flag
	 */
	public static boolean setButtonEnabled(AdFloatingLayout view, boolean enabled) {
		// Only affects later showings and does not hide a button already visible. Returns the
		// value just assigned.
		return view.buttonEnabled = enabled;
	}

	/**
	 * Hides the button of the given layout
	 */
	public static void hideFloatingButton(AdFloatingLayout view) {
		view.hideButton();
	}

	/**
	 * Hides the button of the given layout
	 */
	public static void hideButtonOf(AdFloatingLayout view) {
		view.hideButton();
	}

	/**
	 * Shows the button of the given layout
	 */
	public static void showFloatingButton(AdFloatingLayout view) {
		view.showButton();
	}

	/**
	 * Shows the button of the given layout
	 */
	public static void showButtonOf(AdFloatingLayout view) {
		view.showButton();
	}

}
