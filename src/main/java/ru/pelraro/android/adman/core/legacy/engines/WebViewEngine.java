/*
 * Shows an HTML ad in a WebView and connects it to the engine listener in both directions. init
 * loads the ad HTML, and the first page-finished callback sends the raw data to JS as an init
 * call. JS answers by writing console messages. These are deserialized into events and sent by
 * type to the handlers registered in the constructor. Native-to-JS commands are javascript: URLs
 * built from each call's JSON. Handlers resize the ad view, move it into a full-screen dialog and
 * back, or pass start, click, stat, error and completion notifications to the listener.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.async.Sender;
import ru.pelraro.android.adman.core.communication.js.JSEventDeserializer;
import ru.pelraro.android.adman.core.communication.js.JSEventHandler;
import ru.pelraro.android.adman.core.communication.js.JSEventProcessor;
import ru.pelraro.android.adman.core.communication.js.calls.DefaultJSCall;
import ru.pelraro.android.adman.core.communication.js.calls.JSCall;
import ru.pelraro.android.adman.core.communication.js.calls.JSInitCall;
import ru.pelraro.android.adman.core.communication.js.calls.JSStartCall;
import ru.pelraro.android.adman.core.communication.js.calls.JSUpdateBannersCall;
import ru.pelraro.android.adman.core.communication.js.events.JSAdClickEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSAdStartEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSErrorEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSExpandEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSSizeChangeEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSStatEvent;
import ru.pelraro.android.adman.core.enums.Sections;
import ru.pelraro.android.adman.core.models.AdmanData;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.sections.Section;
import ru.pelraro.android.adman.core.ui.AdDialog;
import ru.pelraro.android.adman.core.ui.AdDialog.OnDestroyListener;
import ru.pelraro.android.adman.core.ui.views.AdView;
import ru.pelraro.android.adman.core.ui.views.controls.AdInfoButton;

public class WebViewEngine extends AbstractAdEngine
{
	/**
	 * Every native call is loaded as a URL of the form javascript:AdmanJS.execute(<call JSON>),
	 * which runs inside the current page.
	 */
	private static final String JS_PREFIX = "javascript:AdmanJS.execute";
	private AdView adView;
	private WebView webView;
	/**
	 * isLoaded limits the init call to one per page load, and isReady turns true when JS reports
	 * onReady; init resets both for each new page.
	 */
	private boolean isReady, isLoaded;
	private JSEventProcessor jsEventProcessor = new JSEventProcessor();
	/**
	 * Pixels per dp, read in init; until init runs it is 0, so any size converted before then
	 * comes out as 0.
	 */
	private float density;
	/**
	 * Kept from start so that updateData can find the same section again in new data.
	 */
	private String currentSectionName;
	/**
	 * Non-null only while the ad view is shown expanded in a full-screen dialog.
	 */
	private AdDialog dialog;
	private AdInfoButton infoButton;
	private WebChromeClient webChromeClient = new WebChromeClient()
	{
		public boolean onConsoleMessage(ConsoleMessage consoleMessage)
		{
			Tracer.d("js console message: " + consoleMessage.message() + " at line: " + consoleMessage.lineNumber());
			// A recognized event is handled and true is returned; ordinary log lines return false
			// and keep the default console handling.
			JSEvent event = JSEventDeserializer.deserialize(consoleMessage);
			if (event != null)
			{
				jsEventProcessor.handleEvent(event);
				return true;
			}
			return false;
		}
	};
	private WebViewClient webViewClient = new WebViewClient()
	{
		public void onPageFinished(WebView view, String url)
		{
			// The init call needs the page's JS loaded, so it is sent here, once per page, and
			// only when data is held.
			if (!isLoaded)
			{
				isLoaded = true;
				Tracer.d("page finished");
				super.onPageFinished(view, url);
				if (db != null)
				{
					JSInitCall call = new JSInitCall(db.getRawData());
					executeJSCall(call);
				}
			}
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			Tracer.d("page started");
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			Tracer.d("load failed. error: " + errorCode + " description: " + description + " url: " + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A failed page load is reported as a general error, whether or not JS has become
			// ready.
			if (listener != null)
			{
				listener.onError(WebViewEngine.this);
			}
		}

		public void onScaleChanged(WebView view, float oldScale, float newScale)
		{
			super.onScaleChanged(view, oldScale, newScale);
			Tracer.d("scale new: " + newScale + " old: " + oldScale);
		}
	};

	private JSEventHandler onReadyHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			// After this, error and no-ad events count as runtime problems instead of init
			// failures.
			isReady = true;
			if (listener != null)
			{
				listener.onInit(WebViewEngine.this);
			}
		}
	};

	private JSEventHandler onErrorHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			// Handles both onError and onAdError, which the constructor registers to this same
			// handler.
			JSErrorEvent errorEvent = (JSErrorEvent) event;
			String message;
			if (errorEvent == null || errorEvent.getError() == null)
			{
				message = "JS error";
			}
			else
			{
				message = "JS error: " + errorEvent.getError();
			}
			String url = "";
			if (db != null)
			{
				url = db.getUrl();
			}
			// Only onError is fatal: it is logged at level 40 and the listener is told. onAdError
			// is only logged, at level 30.
			if (event.getType().equals("onError"))
			{
				Sender.addMessage(message, this.getClass().getName(), 40, "JSError", url, getContext());
				if (listener != null)
				{
					// Before onReady, a fatal JS error is reported as a failed initialization.
					if (isReady)
					{
						listener.onError(WebViewEngine.this);
					}
					else
					{
						listener.onInitError(WebViewEngine.this);
					}
				}
			}
			else
			{
				Sender.addMessage(message, this.getClass().getName(), 30, "JSError", url, getContext());
			}
		}
	};

	private JSEventHandler onDisplayStateHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			if (event.getType().equals("onExpand"))
			{
				JSExpandEvent expandEvent = (JSExpandEvent) event;
                // Sizes stay 0x0 unless both are positive. For example, 100.3 dp at density 1.5
                // gives 150.45, and adding 0.5 before the int cast rounds it to 150.
                int width = 0;
                int height = 0;
                if(expandEvent.getWidth() > 0 && expandEvent.getHeight() > 0) {
                    width = (int) (expandEvent.getWidth() * density + 0.5f);
                    height = (int) (expandEvent.getHeight() * density + 0.5f);
                }
				// With the app's own layout the view is resized in place and the app is asked for
				// the space. Otherwise the view moves into a full-screen dialog.
				if (params.isUseAppLayout())
				{
					changeSize(width, height);
					if (listener != null)
					{
						listener.onRequestSize(width, height, WebViewEngine.this);
					}
				}
				else
				{
					expand(width, height);
					if (listener != null)
					{
						listener.onExpand(width, height, WebViewEngine.this);
					}
				}
			}
			else if (event.getType().equals("onCollapse"))
			{
				// Dismissing the dialog leads to onDestroyListener, which puts the view back and
				// tells JS to collapse. Without a dialog, collapsing is left to the listener.
				if (dialog != null)
				{
					collapse();
				}
				else if (listener != null)
				{
					listener.onCollapse(WebViewEngine.this);
				}
			}
		}
	};

	private JSEventHandler onCloseClickHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			if (listener != null)
			{
				listener.onCloseClick(WebViewEngine.this);
			}
		}
	};

	private JSEventHandler onCompleteHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			// The view is hidden before the listener hears that the ad finished.
			adView.setVisibility(View.INVISIBLE);
			if (listener != null)
			{
				listener.onComplete(WebViewEngine.this);
			}
		}
	};

	private JSEventHandler onNoAdHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			if (listener != null)
			{
				// No ad before onReady means initialization failed, not an empty result.
				if (isReady)
				{
					listener.onNoAd(WebViewEngine.this);
				}
				else
				{
					listener.onInitError(WebViewEngine.this);
				}
			}
		}
	};

	private JSEventHandler onAdStartHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			final JSAdStartEvent adStartEvent = (JSAdStartEvent) event;
			if (listener != null)
			{
				listener.onAdStart(adStartEvent.getBanners(), adStartEvent.getFormat(), WebViewEngine.this);
			}
		}
	};

	private JSEventHandler onAdClickHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			// Clicks are passed on only while ad data is held.
			if (db != null)
			{
				final JSAdClickEvent adClickEvent = (JSAdClickEvent) event;
				if (listener != null)
				{
					listener.onAdClick(adClickEvent.getBannerId(), adClickEvent.getFormat(), WebViewEngine.this);
				}
			}
		}
	};

	private JSEventHandler onStatHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			final JSStatEvent statEvent = (JSStatEvent) event;
			if (listener != null)
			{
				listener.onStat(statEvent.getStats(), WebViewEngine.this);
			}
		}
	};

	private JSEventHandler onSizeChangeHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			final JSSizeChangeEvent sizeChangeEvent = (JSSizeChangeEvent) event;
            int width = 0;
            int height = 0;
            // Uses the same dp-to-pixel rounding as onExpand, and gives 0x0 when either dimension
            // is not positive.
            if(sizeChangeEvent.getWidth() > 0 && sizeChangeEvent.getHeight() > 0) {
                width = (int) (sizeChangeEvent.getWidth() * density + 0.5f);
                height = (int) (sizeChangeEvent.getHeight() * density + 0.5f);
            }
			changeSize(width, height);
			if (listener != null)
			{
				listener.onRequestSize(width, height, WebViewEngine.this);
			}
		}
	};

	private JSEventHandler onRequestNewAdsHandler = new JSEventHandler()
	{
		@Override
		public void handle(JSEvent event)
		{
			// JS can request a refresh, but it is passed on only when the params allow ad refresh.
			if (params.isRefreshAd() && listener != null)
			{
				listener.onRequestNewAds(WebViewEngine.this);
			}
		}
	};

	private OnDestroyListener onDestroyListener = new OnDestroyListener()
	{
		public void onDestroy(AdDialog dialog)
		{
			Tracer.d("onDestroy AdDialog");
			// Only the dialog the engine still refers to triggers the restore. A dialog whose
			// callback comes after it was replaced, or after stop cleared the field, changes
			// nothing.
			if (WebViewEngine.this.dialog == dialog)
			{
				WebViewEngine.this.dialog = null;
				// The view must leave the dialog's hierarchy before it can be added back to
				// parentView. Its desired size is reset so it lays out normally, and JS is then
				// told the ad collapsed.
				ViewGroup viewGroup = (ViewGroup) adView.getParent();
				if (viewGroup != null)
				{
					viewGroup.removeView(adView);
				}
				adView.setDesiredSize(0, 0);
				if (parentView != null)
				{
					parentView.addView(adView);
				}
				JSCall call = new DefaultJSCall("collapse");
				executeJSCall(call);
			}
		}
	};

	/**
	 * The view hierarchy is built before any page loads. Shared handlers cover onError with
	 * onAdError and onExpand with onCollapse.
	 */
	public WebViewEngine(RelativeLayout parentView)
	{
		super("webviewEngine", parentView);
		initView();
		jsEventProcessor.addEventHandler("onReady", onReadyHandler);
		jsEventProcessor.addEventHandler("onError", onErrorHandler);
		jsEventProcessor.addEventHandler("onAdError", onErrorHandler);
		jsEventProcessor.addEventHandler("onExpand", onDisplayStateHandler);
		jsEventProcessor.addEventHandler("onCollapse", onDisplayStateHandler);
		jsEventProcessor.addEventHandler("onCloseClick", onCloseClickHandler);
		jsEventProcessor.addEventHandler("onComplete", onCompleteHandler);
		jsEventProcessor.addEventHandler("onNoAd", onNoAdHandler);
		jsEventProcessor.addEventHandler("onAdStart", onAdStartHandler);
		jsEventProcessor.addEventHandler("onSizeChange", onSizeChangeHandler);
		jsEventProcessor.addEventHandler("onStat", onStatHandler);
		jsEventProcessor.addEventHandler("onAdClick", onAdClickHandler);
		jsEventProcessor.addEventHandler("onRequestNewAds", onRequestNewAdsHandler);
	}

	private void changeSize(int width, int height)
	{
		Tracer.d("resize ad");
		// The new desired size takes effect only after a new layout pass, which requestLayout asks
		// for.
		adView.setDesiredSize(width, height);
		adView.requestLayout();
	}

	private void executeJSCall(JSCall call)
	{
		// This does nothing once destroy has cleared the WebView, so pause or resume after destroy
		// are ignored.
		if (webView != null)
		{
			try
			{
				String code = JS_PREFIX + "(" + call.getJSON().toString() + ")";
				Tracer.d(code);
				webView.loadUrl(code);
			}
			catch (Throwable e)
			{
				Tracer.d("fail to execute js call: " + e.getMessage());
				Sender.addException("Internal error: fail to execute JSCall " + call.getType(), this.getClass().getName(), 50, e, "", getContext());
			}
		}
	}

	private void initView()
	{
		// JavaScript must be enabled for the ad page and the AdmanJS bridge to run. Zoom and
		// scrollbars are off so the ad keeps its size.
		webView = new WebView(getContext());
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		adView = new AdView(parentView.getContext());
		adView.addView(webView, layoutParams);
		// The ad stays invisible until start, filling and centred in parentView.
		adView.setVisibility(View.INVISIBLE);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		adView.setLayoutParams(layoutParams);
		parentView.addView(adView);
	}

	/**
	 * The button is created once, on first need, and then only has its URL updated. It is removed
	 * and dropped when the section is null or has no info URL.
	 */
	private void setInfoButton(Section section)
	{
		if (section != null && section.getInfoUrl() != null)
		{
			if (infoButton == null)
			{
				infoButton = new AdInfoButton(getContext());
				adView.addView(infoButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			infoButton.setUrl(section.getInfoUrl());
		}
		else
		{
			if (infoButton != null)
			{
				ViewGroup viewGroup = (ViewGroup) infoButton.getParent();
				if (viewGroup != null)
				{
					viewGroup.removeView(infoButton);
				}
				infoButton = null;
			}
		}
	}

	/**
	 * This only dismisses the dialog. The dialog field is cleared by onDestroyListener or by the
	 * caller.
	 */
	public void collapse()
	{
		if (dialog != null)
		{
			Tracer.d("collapse ad");
			dialog.dismiss();
		}
	}

	@Override
	public void destroy()
	{
		// isDestroyed makes teardown run once. The clients are detached before WebView.destroy so
		// that late WebView callbacks do not reach handlers whose fields are now null.
		if (!isDestroyed())
		{
			super.destroy();
			collapse();
			dialog = null;
			jsEventProcessor.clear();
			jsEventProcessor = null;
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null)
			{
				parent.removeView(adView);
			}
			adView.removeAllViews();
			adView = null;
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.destroy();
			webView = null;
		}
	}

	public void expand(int width, int height)
	{
		// Any existing dialog is closed first, so that only one expanded dialog exists at a time.
		if (dialog != null)
		{
			collapse();
		}
		Tracer.d("expand ad");
		// An Android view can have only one parent, so the ad view is detached before the dialog
		// adopts it.
		ViewGroup parent = (ViewGroup) adView.getParent();
		if (parent != null)
		{
			parent.removeView(adView);
		}
		adView.setDesiredSize(width, height);
		dialog = new AdDialog(adView, params.getAppwallTitle(), params.isHideStatusbarForFullscreen());
		dialog.setOnDestroyListener(onDestroyListener);
		dialog.show();
	}

	@Override
	public void init(AdmanParams params, AdmanData data)
	{
		super.init(params, data);
		// Stopping the old load and resetting both flags before loading lets onPageFinished send
		// the init call for the new page.
		webView.stopLoading();
		isLoaded = false;
		isReady = false;
		Tracer.d("load page");
		// With a null base URL the HTML loads as inline data, with no origin to resolve relative
		// references against.
		webView.loadDataWithBaseURL(null, data.getHtml(), "text/html", "utf-8", null);
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		density = metrics.density;
	}

	@Override
	public void pause()
	{
		JSCall call = new DefaultJSCall("pause");
		executeJSCall(call);
	}

	@Override
	public void resume()
	{
		JSCall call = new DefaultJSCall("resume");
		executeJSCall(call);
	}

	@Override
	public void start(Section section, Banner[] excludeBanners)
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// A standard section gets a fixed 320x50 dp box; at density 2.0 that is 640x100 px,
		// truncated and not rounded. Other section types fill and centre in the parent.
		if (section.getType().equals(Sections.STANDARD))
		{
			layoutParams.width = (int) (320 * density);
			layoutParams.height = (int) (50 * density);
		}
		else
		{
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		adView.setLayoutParams(layoutParams);
		currentSectionName = section.getName();
		setInfoButton(section);
		// The desired size is reset to 0x0 at each start, so a size left from a previous ad is not
		// kept.
		adView.setDesiredSize(0, 0);
		adView.setVisibility(View.VISIBLE);
		// The current screen orientation is sent to JS along with the section name and the banners
		// to exclude.
		int orientation = adView.getContext().getResources().getConfiguration().orientation;
		JSCall call = new JSStartCall(section.getName(), excludeBanners, orientation);
		executeJSCall(call);
	}

	@Override
	public void stop()
	{
		adView.setVisibility(View.INVISIBLE);
		JSCall call = new DefaultJSCall("stop");
		executeJSCall(call);
		collapse();
		// Clearing the field at once means the dialog's later destroy callback no longer matches
		// and skips the restore and the collapse call.
		dialog = null;
	}

	@Override
	public void updateData(AdmanData data)
	{
		// With no started section, the info button is removed; otherwise it follows the remembered
		// section's entry in the new data.
		if (currentSectionName != null)
		{
			setInfoButton(data.getSection(currentSectionName));
		}
		else
		{
			setInfoButton(null);
		}
		JSCall call = new JSUpdateBannersCall(data.getRawData());
		executeJSCall(call);
	}
}
