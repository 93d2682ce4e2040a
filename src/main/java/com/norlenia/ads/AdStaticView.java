package com.norlenia.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.norlenia.ormma.OrmmaView;
import com.norlenia.view.BannerLayout;
import com.norlenia.view.animation.AnimationProperties;

import java.io.Serializable;

import unnamed.AdListenerWrapper;
import unnamed.AdvertisingIdUtils;
import unnamed.BitmapLoader;
import unnamed.CloseButtonClickListener;
import unnamed.DeviceUtils;

/**
 * Ad view with a static size.
 */
public final class AdStaticView extends BannerLayout {

	/**
	 * The Interface AdListener.
	 */
    public interface AdListener extends Serializable {
		
		/**
		 * Called when the ad is clicked
		 */
		void onClick();
		
		/**
		 * Called when a expandable ad finished expand animation
		 */
		void onExpand();
		
		/**
		 * Called when a expandable ad finished collapse animation
		 */
		void onExpandClose();
		
		/**
		 * This method is called then banner request got with {@link AdResponseStatus}
		 * Method called regardless of ad success, failure or fail statuses
		 * 
		 * @param code {@link AdResponseStatus}
		 */
		void onGetResponse(AdResponseStatus code);
		
		void onReady();
		
		/**
		 * Called when expandable ad finished collapse + expend animation. This mean an internal resize process (of content) happened.
		 */
		void onResize();
		
		/**
		 * Called when resizable ad finished collapse animation. This mean an internal resize process (of content) happened.
		 */
		void onResizeClose();
	}
	
	/**
	 * The Interface OnCloseListener.
	 */
	public interface OnCloseListener {
		
		/**
		 * Awake when the close button on an ad is clicked.
		 *
		 * @param closeButton is the close button
		 */
		void onCloseClicked(View closeButton);
	}
	
	/** The listener. */
	private AdListener listener;

	/** The close listener. */
	private OnCloseListener closeListener;
	
    /**
     * Listener for clicks on close button
     */
    private final android.view.View.OnClickListener closeClickListener = new CloseButtonClickListener(
			this);
    
    /**
     * Every constructor installs this wrapper on the base class. The overridden setListener below
     * only stores the client listener, so the base keeps the wrapper.
     */
    private final AdListener internalListener = new AdListenerWrapper(this);
    
    public AdStaticView(Context context, AttributeSet attrs) {
    	super(context, attrs);
		AdvertisingIdUtils.startRefresh(context);
		// Advertising ID refresh starts before the wrapper is installed. Each constructor repeats
		// this pair after its super call.
		super.setListener(internalListener);
	}
    
    public AdStaticView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
		AdvertisingIdUtils.startRefresh(context);
		super.setListener(internalListener);
	}
    
    public AdStaticView(Context context, Dimension bannerDims, String spaceId) {
    	super(context, bannerDims, spaceId);
		AdvertisingIdUtils.startRefresh(context);
		super.setListener(internalListener);
    }
	
	/**
	 * Instantiates a new ad static view.
	 *
	 * @param context the context
	 * @param bannerDims the banner dimensions
	 * @param spaceId the space id
	 * @param testmode the testmode
	 */
	public AdStaticView(Context context, Dimension bannerDims,
			String spaceId, boolean testmode) {
		super(context, bannerDims, spaceId, testmode);
		AdvertisingIdUtils.startRefresh(context);
		super.setListener(internalListener);
	}
	
	/**
	 * Instantiates a new ad static view.
	 *
	 * @param context the context
	 * @param bannerDims the banner dims
	 * @param spaceId the space id
	 * @param type the type
	 * @param url the url
	 * @param close the close
	 */
	@Deprecated
	public AdStaticView(Context context, Dimension bannerDims,
			String spaceId, String type, String url, boolean close) {
		super(context, bannerDims, spaceId, url, close);
		AdvertisingIdUtils.startRefresh(context);
		super.setListener(internalListener);
	}

	/**
	 * Instantiates a new ad static view.
	 *
	 * @param context the context
	 * @param bannerDims the banner dims
	 * @param spaceId the space id
	 * @param type the type
	 * @param url the url
	 * @param close the close
	 * @param animation the animation
	 */
	@Deprecated
	public AdStaticView(Context context, Dimension bannerDims,
			String spaceId, String type, String url, boolean close,
			AnimationProperties.AnimType animation) {
		super(context, bannerDims, spaceId, url, close, animation);
		AdvertisingIdUtils.startRefresh(context);
		super.setListener(internalListener);
	}
	
	/**
	 * Instantiates a new ad static view.
	 *
	 * @param context the context
	 * @param bannerDims the banner dims
	 * @param spaceId the space id
	 * @param testmode the testmode
	 * @param autoload the autoload
	 * @param animation the animation
	 */
	protected AdStaticView(Context context, Dimension bannerDims,
			String spaceId, boolean testmode, boolean autoload, AnimationProperties.AnimType animation) {
		super(context, bannerDims, spaceId, testmode, autoload, animation);
		AdvertisingIdUtils.startRefresh(context);
		super.setListener(internalListener);
	}

	// Accessors used by the helper listeners
	public static OnCloseListener getCloseListener(AdStaticView view) {
		return view.closeListener;
	}

	public static AdListener getAdListener(AdStaticView view) {
		return view.listener;
	}

	/**
	 * All eight close-button accessors return the same field.
	 */
	public static ImageButton getCloseButton(AdStaticView view) {
		return view.mCloseButton;
	}

	public static ImageButton closeButtonOf(AdStaticView view) {
		return view.mCloseButton;
	}

	public static ImageButton fetchCloseButton(AdStaticView view) {
		return view.mCloseButton;
	}

	public static ImageButton obtainCloseButton(AdStaticView view) {
		return view.mCloseButton;
	}

	public static ImageButton peekCloseButton(AdStaticView view) {
		return view.mCloseButton;
	}

	public static ImageButton readCloseButton(AdStaticView view) {
		return view.mCloseButton;
	}

	public static ImageButton currentCloseButton(AdStaticView view) {
		return view.mCloseButton;
	}

	public static ImageButton accessCloseButton(AdStaticView view) {
		return view.mCloseButton;
	}
	
	@Override
	public void clearListener() {
		// Clears only the client listener. The internal wrapper stays on the base class.
		listener = null;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}


	public Long getDuration() {
		return mOptions.getAnimationDuration();
	}


	public String getSpaceId() {
		return mOptions.getP();
	}
	
	/**
	 * Is set up correctly. Banner must be created and parameters assigned.
	 * 
	 * @return true, if parameters are assigned.
	 * 
	 * @see #setSpaceId(String)
	 * @see #setListener(AdListener)
	 */
	@Deprecated
	public boolean isOK() {
		// Reports only whether the base views were created. It does not check spaceId or the
		// listener.
		return mViewsCreated;
	}


	public boolean isTestmode() {
		return mOptions.isTestmode();
	}

	/**
	 * Pause all loadings and to suspend any operations that allows battery power
	 */
	public void pause() {
		mController.pause();
	}

	/**
	 * Resume flow that has paused previously
	 */
	public void resume() {
		//prevent of resuming on expanded e.t.c.
		if (getActiveView() != null && !((OrmmaView) getActiveView()).isExpanded() && !((OrmmaView) getActiveView()).isResized()) {
			mController.resume();
		}
	}
	
	/**
	 * Shows or hides the close button of the ad
	 */
	public void setCloseButtonEnabled(boolean enabled) {
		if (enabled) {
			// Heights below 32 only log a warning and add no button. Exactly 32 is accepted.
			if (super.mOptions.getBannerDimension().getHeight() < 32) {
				Log.w("ADSDK:AdRequest", "Too small ad dimension to show close button, height should be greater than 32dp");
			} else {
				if (mCloseButton == null) {
					ImageButton imageButton = new ImageButton(getContext());
					Bitmap bmp = BitmapLoader.getButtonBitmap(getContext(), BitmapLoader.ButtonIcon.CLOSE_BANNER);
					imageButton.setBackgroundDrawable(null);
					imageButton.setImageBitmap(bmp);
					imageButton.setOnClickListener(closeClickListener);
					// The button starts GONE, so adding it does not make it visible.
					imageButton.setVisibility(View.GONE);
					mCloseButton = imageButton;
					float density = DeviceUtils.getDensity(getContext());
					// Truncates instead of rounding. At density 1.33, 32dp gives 42px rather than
					// 43.
					int size = (int)(32*density);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					imageButton.setLayoutParams(params);
				}
				//re add button to ensure it always on top of a view
				if (mCloseButton.getParent() == null) {
					addView(mCloseButton);
				}
			}
		} else {
			// Disabling removes the button but keeps the instance, so a later enable reuses it.
			if (mCloseButton != null && mCloseButton.getParent() != null) {
				removeView(mCloseButton);
			}
		}
	};
	
	/**
	 * Sets a close button listener
	 * 
	 * @param onCloseListener
	 */
	public void setCloseButtonListener(OnCloseListener onCloseListener) {
		this.closeListener = onCloseListener;
	}

	/**
	 * Set animation duration
	 * 
	 * @param duration
	 *            in milliseconds
	 */
	public void setDuration(Long duration) {
		mOptions.setAnimationDuration(duration);
	}
	
	@Override
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setSpaceId(String spaceId) {
		mOptions.setP(spaceId);
	}

	public void setTestmode(boolean testmode) {
		mOptions.setTestmode(testmode);
	}


	public void showBanners(AdRequest adParams) {
		mOptions.setAdRequest(adParams);
		// The request is stored in the options before the load task starts, so the task sees the
		// new parameters.
		mController.startOnLoadTask(0L);
	}
	
}
