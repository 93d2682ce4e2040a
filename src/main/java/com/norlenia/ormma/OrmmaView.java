/*
 * A WebView that hosts one banner or interstitial page, with JavaScript enabled and three bridge
 * objects registered under ORMMA names. Bridge calls arrive on a background thread. They are
 * forwarded as messages or runnables to a handler on the main looper, which does the view work:
 * loading the page, expanding the ad into a FrameLayout over android.R.id.content, resizing its
 * layout params, closing back to default, and starting the Browser or player activities. A state
 * string gates these moves, and every change is reported to the page through fireChangeEvent and
 * to the two optional listeners. Scripts pass through a ScriptQueue, which is reset for each new
 * page.
 */
package com.norlenia.ormma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.norlenia.activity.Browser;
import com.norlenia.ads.AdStaticView;
import com.norlenia.request.Banner;

import org.json.JSONObject;

import unnamed.BannerInjector;
import unnamed.BitmapLoader;
import unnamed.CloseButtonListener;
import unnamed.ControllerTask;
import unnamed.DeviceUtils;
import unnamed.ErrorEvent;
import unnamed.ScriptQueue;
import unnamed.SilentChromeClient;
import unnamed.TouchBlocker;

/**
 * The WebView that shows one banner or interstitial. The banner's page gets the ORMMA script
 * (window.ormma, window.ormmaview) and reaches the native side through three bridges: display
 * (expand, resize, close, open, media), assets and sensors. States: default, expanded (moved over
 * the activity's content with a close button), resized (in place). Work asked from other threads
 * runs on this view's handler.
 */
@SuppressWarnings("deprecation")
public class OrmmaView extends WebView {

	/**
	 * Told when the ad's page takes over closing (true) or gives it back (false).
	 */
	public interface CustomCloseChangeListener {
		void onCustomCloseChanged(boolean useCustomClose);
	}

	/**
	 * Told of the state changes that the views around the ad follow.
	 */
	public interface OrmmaViewListener {
		void onExpand();

		void onExpandClose();

		void onResize();

		void onResizeClose();
	}

	private static final String TAG = "NORLENIA:OrmmaView";
	public static final int MESSAGE_LOAD = 2004;
	private static final int MESSAGE_EXPAND = 2005;
	private static final String STATE_DEFAULT = "default";
	private static final String STATE_EXPANDED = "expanded";
	private static final String STATE_RESIZED = "resized";

	/** The banner shown; its action type and api decide what a click does. */
	public Banner adProperties;

	private final Handler handler;
	private final ScriptQueue scriptQueue;
	private final OrmmaSensorController sensorController;
	private AdStaticView.AdListener listener;
	private OrmmaViewListener ormmaListener;
	private CustomCloseChangeListener customCloseListener;
	/**
	 * Always one of the three STATE_ constants, and changed only by changeState.
	 */
	private String state = STATE_DEFAULT;
	private boolean interstitial;
	private boolean useCustomClose;

	/**
	 * These fields record where the banner sat before expanding; they are meaningful only while
	 * expanded.
	 */
	private ViewGroup defaultParent;
	private int defaultIndex;
	private ViewGroup.LayoutParams defaultParams;
	private View placeholder;
	private FrameLayout expandedLayout;
	private RelativeLayout closeLayout;
	/**
	 * The layout width and height from before a resize; meaningful only while resized.
	 */
	private int defaultWidth;
	private int defaultHeight;

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
	 * message. For MESSAGE_LOAD, the string under injection_url is loaded as HTML; for
	 * MESSAGE_EXPAND, the bundle carries the three expand arguments. Any other value of what is
	 * ignored.
	 */
	static final class ViewHandler extends Handler {
		private final OrmmaView view;

		ViewHandler(OrmmaView view) {
			super(Looper.getMainLooper());
			this.view = view;
		}

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (msg.what == MESSAGE_LOAD) {
				view.loadPage(data.getString("injection_url"));
			} else if (msg.what == MESSAGE_EXPAND) {
				view.doExpand((OrmmaController.Dimensions) data.getParcelable("expand_dimensions"),
						data.getString("expand_url"), (OrmmaController.Properties) data.getParcelable("expand_properties"));
			}
		}
	}

	/**
	 * The sensor controller is kept in a field so that stopAllListners can reach it; the display
	 * and asset controllers are not kept in fields.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public OrmmaView(Context context) {
		super(context);
		handler = new ViewHandler(this);
		scriptQueue = new ScriptQueue(this);
		getSettings().setJavaScriptEnabled(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setBackgroundColor(Color.TRANSPARENT);
		setWebChromeClient(new SilentChromeClient(this));
		setWebViewClient(new OrmmaWebViewClient());
		sensorController = new OrmmaSensorController(this, context);
		addJavascriptInterface(new OrmmaDisplayController(this, context), "ORMMADisplayControllerBridge");
		addJavascriptInterface(new OrmmaAssetController(this, context), "ORMMAAssetsControllerBridge");
		addJavascriptInterface(sensorController, "ORMMASensorControllerBridge");
	}

	public static Handler getViewHandler(OrmmaView view) {
		return view.handler;
	}

	public static ScriptQueue getScriptQueue(OrmmaView view) {
		return view.scriptQueue;
	}

	public void loadBanner(Banner banner) {
		interstitial = false;
		adProperties = banner;
		// BannerInjector runs synchronously on the caller's thread. The interstitial flag is set
		// before it runs, and close() reads that flag.
		new BannerInjector(this, banner).run();
	}

	public void loadInterstitialBanner(Banner banner) {
		interstitial = true;
		adProperties = banner;
		new BannerInjector(this, banner).run();
	}

	/**
	 * A new page first collapses any expanded or resized state, then resets the script queue. The
	 * HTML is loaded with a null base URL.
	 */
	private void loadPage(String html) {
		if (!STATE_DEFAULT.equals(state)) {
			close();
		}
		scriptQueue.reset();
		loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/**
	 * The page has loaded (OrmmaWebViewClient): waiting scripts run, the page learns its state.
	 */
	void onPageReady() {
		scriptQueue.pageReady();
		// The current state is sent right after load, followed by the ready event. The
		// window.ormmaview guard stops pages without the ORMMA script from throwing.
		scriptQueue.execute(new ScriptQueue.Script("if(window.ormmaview){window.ormmaview.fireChangeEvent({state:'" + state
				+ "'});window.ormmaview.fireReadyEvent();}"));
	}

	/**
	 * Runs js in the page, once it has loaded; callable from any thread.
	 */
	public void injectJavaScript(String js) {
		// The script is wrapped in a ControllerTask and posted, so it runs on the main looper
		// later, not during this call.
		handler.post(new ControllerTask(this, new ScriptQueue.Script(js)));
	}

	public void raiseError(ErrorEvent error) {
		// JSONObject.quote turns message and action into quoted, escaped string literals, so
		// quotes or newlines inside them cannot break the call.
		injectJavaScript("window.ormmaview.fireErrorEvent(" + JSONObject.quote(error.message) + "," + JSONObject.quote(error.action) + ");");
	}

	public void setListener(AdStaticView.AdListener listener) {
		this.listener = listener;
	}

	public void setOrmmaListener(OrmmaViewListener listener) {
		ormmaListener = listener;
	}

	public void clearOrmmaListener() {
		ormmaListener = null;
	}

	public void setCustomCloseChangeListener(CustomCloseChangeListener listener) {
		customCloseListener = listener;
	}

	public boolean isExpanded() {
		return STATE_EXPANDED.equals(state);
	}

	public boolean isResized() {
		return STATE_RESIZED.equals(state);
	}

	/** The banner goes off screen: its sensors stop. */
	public void stopAllListners() {
		sensorController.stopAllListeners();
	}

	public void pauseMedia() {
		// WebView.onPause, which pauses the page's extra processing such as media and animations.
		onPause();
	}

	void onClick() {
		if (listener != null) {
			listener.onClick();
		}
	}

	/**
	 * Asks the page to close its expanded or resized state.
	 */
	public void closeExpandByJS() {
		// Nothing is sent in the default state.
		if (!STATE_DEFAULT.equals(state)) {
			injectJavaScript("ormma.close();");
		}
	}

	/**
	 * Back to the default state: an expanded ad returns to its place, a resized one to its size.
	 * An interstitial in the default state closes its activity.
	 */
	public void close() {
		// This branch undoes doExpand in reverse order. It drops the close button, takes the view
		// out of the overlay and removes the overlay from the content view. Then it swaps the
		// placeholder back for this view.
		if (isExpanded()) {
			if (closeLayout != null) {
				removeView(closeLayout);
				closeLayout = null;
			}
			expandedLayout.removeView(this);
			((ViewGroup) expandedLayout.getParent()).removeView(expandedLayout);
			expandedLayout = null;
			defaultParent.removeView(placeholder);
			// Re-adding at defaultIndex with defaultParams restores the exact slot and size the
			// banner had before expanding.
			defaultParent.addView(this, defaultIndex, defaultParams);
			changeState(STATE_DEFAULT);
			if (listener != null) {
				listener.onExpandClose();
			}
			if (ormmaListener != null) {
				ormmaListener.onExpandClose();
			}
		} else if (isResized()) {
			// Restores the size saved by resize. The params are edited in place and set again, so
			// the parent lays the view out anew.
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = defaultWidth;
			params.height = defaultHeight;
			setLayoutParams(params);
			changeState(STATE_DEFAULT);
			if (listener != null) {
				listener.onResizeClose();
			}
			if (ormmaListener != null) {
				ormmaListener.onResizeClose();
			}
		} else if (interstitial && getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	/**
	 * Called from the bridge thread. The arguments travel as parcelables in a Bundle with
	 * MESSAGE_EXPAND, so doExpand runs on the main looper.
	 */
	void expand(OrmmaController.Dimensions dimensions, String url, OrmmaController.Properties properties) {
		Message message = handler.obtainMessage(MESSAGE_EXPAND);
		Bundle data = new Bundle();
		data.putParcelable("expand_dimensions", dimensions);
		data.putParcelable("expand_properties", properties);
		data.putString("expand_url", url);
		message.setData(data);
		handler.sendMessage(message);
	}

	/**
	 * Moves the ad over the activity's content, sized by dimensions (dp; -1 fills), with the
	 * background the properties ask for; url, when given, replaces the page.
	 */
	private void doExpand(OrmmaController.Dimensions dimensions, String url, OrmmaController.Properties properties) {
		View content = getRootView().findViewById(android.R.id.content);
		// Only a view in the default state, with a ViewGroup parent and a content ViewGroup in its
		// window, can expand. Otherwise the call is logged and dropped, so a second expand while
		// expanded does nothing.
		if (!STATE_DEFAULT.equals(state) || !(content instanceof ViewGroup) || !(getParent() instanceof ViewGroup)) {
			Log.w(TAG, "Cannot expand in state " + state);
			return;
		}
		float density = DeviceUtils.getDensity(getContext());
		// The parent, index and params are saved before removal, because close() needs all three
		// to put the view back.
		defaultParent = (ViewGroup) getParent();
		defaultIndex = defaultParent.indexOfChild(this);
		defaultParams = getLayoutParams();
		placeholder = new View(getContext());
		defaultParent.removeView(this);
		// The placeholder takes the same slot and params, so the surrounding layout keeps the
		// banner's space while the banner is away.
		defaultParent.addView(placeholder, defaultIndex, defaultParams);

		expandedLayout = new FrameLayout(getContext());
		// Opacity in 0..1 is scaled to an alpha of 0..255, which replaces the color's own alpha
		// byte. For example, opacity 0.5 with color 0x336699 gives alpha 128 and the color
		// 0x80336699. Without useBackground the overlay is fully transparent.
		int alpha = properties.useBackground ? Math.round(properties.backgroundOpacity * 255) : 0;
		expandedLayout.setBackgroundColor((alpha << 24) | (properties.backgroundColor & 0xFFFFFF));
		expandedLayout.setOnTouchListener(new TouchBlocker(this));
		// Sizes in dp become pixels through the density, and -1 means match parent. For example, a
		// width of 300 at density 2 is 600 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				dimensions.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(dimensions.width * density),
				dimensions.height < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(dimensions.height * density));
		// A negative x or y, including -1, becomes a zero margin.
		params.leftMargin = Math.round(Math.max(dimensions.x, 0) * density);
		params.topMargin = Math.round(Math.max(dimensions.y, 0) * density);
		expandedLayout.addView(this, params);
		((ViewGroup) content).addView(expandedLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A non-empty url replaces the page inside the expanded view, and the queue is reset
		// before loading it, as in loadPage.
		if (url != null && url.length() > 0) {
			scriptQueue.reset();
			loadUrl(url);
		}
		// The SDK's close button is added only when neither the expand properties nor an earlier
		// useCustomClose call ask for a custom close.
		if (!properties.useCustomClose && !useCustomClose) {
			showExpandCloseButton();
		}
		// The state changes only after the view has moved, and the listeners hear onExpand after
		// the page's change event has been posted.
		changeState(STATE_EXPANDED);
		if (listener != null) {
			listener.onExpand();
		}
		if (ormmaListener != null) {
			ormmaListener.onExpand();
		}
	}

	private void showExpandCloseButton() {
		// 32 dp in pixels, truncated rather than rounded: density 1.33 gives 42.56, which becomes
		// 42.
		int size = (int) (32 * DeviceUtils.getDensity(getContext()));
		closeLayout = new RelativeLayout(getContext());
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundDrawable(null);
		button.setImageBitmap(BitmapLoader.getButtonBitmap(getContext(), BitmapLoader.ButtonIcon.CLOSE_BANNER));
		button.setOnClickListener(new CloseButtonListener(this, closeLayout));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayout.addView(button, params);
		// The row is added as a child of the WebView, with AbsoluteLayout params at x 0, y 0. It
		// spans the full width along the top edge, and the button is aligned to the right.
		addView(closeLayout, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size, 0, 0));
	}

	/**
	 * Resizes the ad in place to width x height dp.
	 */
	void resize(final int width, final int height) {
		// Posted to the main looper because the bridge calls from another thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Resizing is allowed only from the default state. A second resize while resized
				// is refused, so defaultWidth and defaultHeight keep the size from before the
				// first resize.
				if (!STATE_DEFAULT.equals(state) || getLayoutParams() == null) {
					Log.w(TAG, "Cannot resize in state " + state);
					return;
				}
				float density = DeviceUtils.getDensity(getContext());
				ViewGroup.LayoutParams params = getLayoutParams();
				// The saved values may be MATCH_PARENT or WRAP_CONTENT, and close() restores them
				// unchanged.
				defaultWidth = params.width;
				defaultHeight = params.height;
				// For example, 320 x 250 dp at density 2 becomes 640 x 500 px.
				params.width = Math.round(width * density);
				params.height = Math.round(height * density);
				setLayoutParams(params);
				changeState(STATE_RESIZED);
				if (listener != null) {
					listener.onResize();
				}
				if (ormmaListener != null) {
					ormmaListener.onResize();
				}
			}
		});
	}

	/** The page's close(), posted to this view's thread. */
	void closeFromPage() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	/**
	 * The page draws its own close control (true) or wants the SDK's (false).
	 */
	void setUseCustomClose(final boolean custom) {
		// While expanded, the close button follows the flag at once: it is removed when the page
		// takes over and added back when the page gives closing up. Outside the expanded state
		// only the flag is stored, and doExpand reads it later. The listener is told in every
		// case.
		handler.post(new Runnable() {
			@Override
			public void run() {
				useCustomClose = custom;
				if (isExpanded() && custom && closeLayout != null) {
					removeView(closeLayout);
					closeLayout = null;
				} else if (isExpanded() && !custom && closeLayout == null) {
					showExpandCloseButton();
				}
				if (customCloseListener != null) {
					customCloseListener.onCustomCloseChanged(custom);
				}
			}
		});
	}

	private void changeState(String newState) {
		state = newState;
		// The field changes at once, but the page hears of it only when the posted script runs.
		injectJavaScript("window.ormmaview.fireChangeEvent({state:'" + newState + "'});");
	}

	/**
	 * Opens url in the in-app Browser (innerOpen) or outside the app.
	 */
	public void open(final String url, boolean spinnerEnabled, boolean backgroundEnabled, boolean titleBarEnabled,
			final boolean innerOpen) {
		// The display bridge's open always passes innerOpen as true, so page calls go to the
		// Browser.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (innerOpen) {
					Intent intent = new Intent(getContext(), Browser.class);
					intent.putExtra(Browser.URL_EXTRA, url);
					startActivity(intent);
				} else {
					OrmmaURLHandler.openExternal(getContext(), url);
				}
			}
		});
	}

	/**
	 * Opens the final address of a click: other apps' links outside, the rest in the Browser.
	 */
	public void openUrl(final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// handleURL consumes tel, mailto, sms, smsto, market and geo links. Anything else,
				// including http, opens in the Browser.
				if (!OrmmaURLHandler.handleURL(url, getContext())) {
					Intent intent = new Intent(getContext(), Browser.class);
					intent.putExtra(Browser.URL_EXTRA, url);
					startActivity(intent);
				}
			}
		});
	}

	public void playAudio(String url, boolean loop, boolean showControls) {
		// Audio uses the same player activity as video. For example, playAudio(u, true, false)
		// autoplays, hides the controls and loops.
		startPlayer(url, new OrmmaController.PlayerProperties(true, showControls, loop));
	}

	public void playVideo(String url) {
		// Video always autoplays, with controls and no looping.
		startPlayer(url, new OrmmaController.PlayerProperties(true, true, false));
	}

	private void startPlayer(String url, OrmmaController.PlayerProperties properties) {
		// The intent is built on the calling thread but started only on the main looper.
		final Intent intent = new Intent(getContext(), OrmmaActionHandler.class);
		intent.putExtra(OrmmaActionHandler.URL_EXTRA, url);
		intent.putExtra(OrmmaActionHandler.PLAYER_PROPERTIES_EXTRA, properties);
		handler.post(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
			}
		});
	}

	private void startActivity(Intent intent) {
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
		// an Activity.
		if (!(getContext() instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		getContext().startActivity(intent);
	}
}
