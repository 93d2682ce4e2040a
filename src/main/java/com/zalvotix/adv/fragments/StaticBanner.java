/*
 * Shows an ad banner as a full-screen dialog fragment around a WebView that is built in onCreate
 * from a JsonConfiguration passed in the arguments. Tapping a click.cgi link either opens the
 * configured default link or shows a menu of configured actions. Each action is dispatched by its
 * type to the browser, dialer, email, a map, an in-page load, or a form that RequestCallTask
 * submits. A close URL, the page's showEnd call, or a finished action runs closeBanner. That sends
 * view-duration statistics, destroys the WebView, notifies the attached activity and dismisses.
 */
package com.zalvotix.adv.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvotix.adv.AdvClientApi;
import com.zalvotix.adv.entities.banner.AbstractParameter;
import com.zalvotix.adv.entities.banner.CallParameter;
import com.zalvotix.adv.entities.banner.ExternalLinkParameter;
import com.zalvotix.adv.entities.banner.FormParameter;
import com.zalvotix.adv.entities.banner.InternalLinkParameter;
import com.zalvotix.adv.entities.banner.JsonConfiguration;
import com.zalvotix.adv.entities.banner.MapParameter;
import com.zalvotix.adv.entities.banner.SendEmailParameter;
import com.zalvotix.adv.entities.network.RequestCallParameters;
import com.zalvotix.adv.entities.network.StatisticParameters;
import com.zalvotix.adv.listeners.AdvApiListener;
import com.zalvotix.adv.tasks.RequestCallTask;
import com.zalvotix.adv.tasks.SendStatisticsTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

public class StaticBanner extends DialogFragment {
	private JsonConfiguration configuration;
	private WebView webView;
	/**
	 * Wall-clock milliseconds when showing began; -1 until onCreateView sets it, and
	 * sendStatistics subtracts it from the close time.
	 */
	private long startShowingTime = -1;
	/**
	 * End code sent with the statistics; stays -1 unless the page calls showEnd.
	 */
	private int endCode = -1;
	private AlertDialog menuDialog = null;
	/**
	 * Maps each form field's HTTP name to its EditText so the send button can read the typed
	 * values back.
	 */
	private HashMap<String, EditText> formEditFields = new HashMap<String, EditText>();
	/**
	 * Held weakly so the fragment does not keep the activity alive; set only when the activity
	 * implements the listener, otherwise it stays null and close notification is skipped.
	 */
	private WeakReference<AdvApiListener> advApiListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			AdvApiListener listener = (AdvApiListener) activity;
			advApiListener = new WeakReference<AdvApiListener>(listener);
		} catch (ClassCastException e) {
			e.getMessage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		// The caller must put the configuration under this key; click handling, the menu and the
		// statistics URL all read it.
		configuration = (JsonConfiguration) getArguments().getSerializable("json_config_param");

		initWebView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (savedInstanceState == null) {

			// On a fresh show, page state comes from the arguments bundle, and then the page's
			// iv_initStat script function is invoked.
			webView.restoreState(getArguments().getBundle("web_view_state_param"));
			webView.loadUrl("javascript:iv_initStat()");

		} else {

			// On recreation, the WebView state written by onSaveInstanceState is restored instead.
			webView.restoreState(savedInstanceState);

		}

		initStartShowingTime(savedInstanceState);

		return webView;
	}

	/**
	 * Keeps the first start time across recreation, so the reported duration covers the whole
	 * display: shown at 10000 ms, rotated, closed at 25000 ms gives 15 seconds.
	 */
	private void initStartShowingTime(Bundle savedInstanceState) {
		if (savedInstanceState != null) {

			startShowingTime = savedInstanceState.getLong("start_showing_time");

		} else {

			startShowingTime = System.currentTimeMillis();

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (webView != null) {
			// WebView state and the start time share one bundle, which onCreateView later reads
			// back.
			webView.saveState(outState);
		}

		if (outState != null) {
			outState.putLong("start_showing_time", startShowingTime);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (webView != null) {
			// The WebView may already be null here, because closeBanner destroys it and clears the
			// field.
			webView.destroy();
		}
	}

	private void initWebView() {
		webView = new WebView(getActivity());
		WebSettings settings = webView.getSettings();
		// JavaScript must be on for the AdvClientAPI bridge and the iv_initStat call to work.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setGeolocationEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDomStorageEnabled(true);

		webView.setWebChromeClient(new WebChromeClient());

		// The bridge is registered only on API 17 and later; on older devices the page has no
		// AdvClientAPI object.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(advClientApi, "AdvClientAPI");
		}

		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean handled = false;
				// Every click.cgi URL is consumed so the WebView never loads it. The menu opens
				// only when a configuration exists, its action is "menu" in any case, and no menu
				// is already showing. Otherwise a "link" action opens the default link and closes.
				if (url.contains("click.cgi")) {
					if ((menuDialog != null && menuDialog.isShowing()) || configuration == null || (configuration != null && !configuration.getAction().toLowerCase().equals("menu"))) {
						if (configuration != null && configuration.getAction().toLowerCase().equals("link")) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(configuration.getDefaultLink()));
							getActivity().startActivity(intent);
							closeBanner();
						}
					} else {
						showMenu();
					}
					handled = true;
				} else {
					// All other URLs get the default handling.
					handled = super.shouldOverrideUrlLoading(view, url);
				}
				return handled;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// Reaching this exact close URL closes the banner as soon as navigation starts.
				if (url.equals("http://b.show.banner-host.example/close.html")) {
					closeBanner();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * Methods exposed to page JavaScript; only showEnd acts, recording the code and then closing.
	 */
	private AdvClientApi advClientApi = new AdvClientApi() {

		@Override
		@JavascriptInterface
		public void setTimer() {
		}

		@Override
		@JavascriptInterface
		public void showPassKey() {
		}

		@Override
		@JavascriptInterface
		public void showEnd(int code) {
			endCode = code;
			closeBanner();
		}

		@Override
		@JavascriptInterface
		public void setConfig(String config) {
		}
	};

	/**
	 * Posts to the UI thread because bridge calls arrive on a WebView background thread; nothing
	 * happens once detached. Statistics go out first, then the WebView is destroyed and nulled so
	 * later lifecycle calls skip it, then the listener is told and the dialog dismissed.
	 */
	private void closeBanner() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					sendStatistics();
					if (webView != null) {
						webView.clearHistory();
						webView.clearCache(true);
						webView.clearView();
						webView.destroy();
						webView = null;
					}
					notifyClientAboutBannerClosed();
					dismiss();
				}
			});
		}
	}

	// --- menu operations ----

	private void showMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Captions follow the configuration order, so the clicked index maps back to the same
		// parameter.
		CharSequence[] items = new CharSequence[configuration.getParameters().size()];
		for (int i = 0; i < configuration.getParameters().size(); i++) {
			items[i] = configuration.getParameters().get(i).getCaption();
		}

		builder.setTitle("Выберите действие").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (configuration != null && configuration.getParameters() != null && which < configuration.getParameters().size()) {
					doAction(configuration.getParameters().get(which));
				}
			}
		});

		// Kept so shouldOverrideUrlLoading can tell that a menu is already open.
		menuDialog = builder.show();
	}

	private void doAction(AbstractParameter param) {
		if (param != null && param.getNonTextType() != null) {
			// Each branch casts to the subclass matching the type tag, so the tag and the
			// parameter class must agree.
			switch (param.getNonTextType()) {
				case EXTERNAL_LINK:{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					ExternalLinkParameter p = (ExternalLinkParameter)param;
					intent.setData(Uri.parse(p.getUrl()));
					getActivity().startActivity(intent);
					closeBanner();
					break;
				}

				case INTERNAL_LINK:{
					InternalLinkParameter p = (InternalLinkParameter)param;
					// Loads inside the banner and leaves it open, unlike the other actions.
					webView.loadUrl(p.getUrl());
					break;
				}
				case CALL:{
					CallParameter p = (CallParameter)param;
					// ACTION_DIAL only pre-fills the dialer; the user places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + p.getNumber()));
					getActivity().startActivity(intent);
					closeBanner();
					break;
				}
				case SEND_EMAIL:{
					SendEmailParameter p = (SendEmailParameter) param;
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { p.getRecipient() });
					intent.putExtra(Intent.EXTRA_SUBJECT, p.getSubject());
					intent.putExtra(Intent.EXTRA_TEXT, p.getIntroductoryText());
					intent.setType("message/rfc822");
					getActivity().startActivity(Intent.createChooser(intent, "Отправьте письмо с помощью..."));
					closeBanner();
					break;
				}
				case MAP:{
					MapParameter p = (MapParameter) param;
					float lat = (float) p.getLatitude();
					float lng = (float) p.getLongitude();
					String label = p.getLabel();

					// With latitude 55.75, longitude 37.5, zoom 12 and an empty label this gives
					// geo:55.750000,37.500000?z=12. A label such as Office appends
					// &q=55.750000,37.500000 (Office). Locale.ENGLISH keeps the decimal point a
					// dot.
					String uri = "geo:%f,%f?z=%d";

					uri = uri + (label.trim().length() == 0 ? "" : "&q=%f,%f (%s)");

					if ( label.trim().length() == 0) {
						uri = String.format(Locale.ENGLISH, uri, lat, lng, p.getZoom());

					} else {
						uri = String.format(Locale.ENGLISH, uri, lat, lng, p.getZoom(), lat, lng, label);
					}

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

					getActivity().startActivity(intent);
					closeBanner();
					break;
				}
				case FORM: {
					final FormParameter p = (FormParameter) param;

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					LinearLayout layout = new LinearLayout(getActivity());
					layout.setPadding(10, 4, 10, 4);
					layout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Only fields of type "text" get an input box; a repeated HTTP name replaces
					// the earlier box in the map.
					for (FormParameter.Field f : p.getTextFields()) {
						if (f.getType().equals("text")) {
							EditText textField = new EditText(getActivity());
							textField.setHint(f.getHint());
							textField.setTag(f.getLabel());
							layout.addView(textField, lp);
							formEditFields.put(f.getHttpFieldName(), textField);
						}
					}

					builder.setView(layout).setPositiveButton(p.getSendButtonLabel(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Typed values are copied into the parameter's fields before the
							// request is built from it.
							for (FormParameter.Field f : p.getTextFields()) {
								EditText textField = formEditFields.get(f.getHttpFieldName());
								if (textField != null) {
									f.setValue(textField.getText().toString());
								}
							}

							// The form is sent asynchronously, and the banner closes without
							// waiting for the result.
							new RequestCallTask().execute(new RequestCallParameters(p));

							closeBanner();
						}
					}).setNegativeButton(p.getCancelButtonLabel(), null).create().show();

					break;
				}
				default:
					break;
			}
		}
	}

	private void sendStatistics() {
		// Whole seconds, truncated: 15999 ms reports 15.
		int seconds = (int) ((System.currentTimeMillis() - startShowingTime) / 1000);
		new SendStatisticsTask().execute(new StatisticParameters(configuration.getStatisticUrl(), seconds, endCode));
	}

	private void notifyClientAboutBannerClosed() {
		if (advApiListener != null && advApiListener.get() != null) {
			advApiListener.get().bannerClosed();
		}
	}
}
