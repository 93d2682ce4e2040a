/*
 * Full-screen activity that shows an ad's detail page in a WebView. onCreate reads the "app_key"
 * and "url" extras, builds the layout, configures the WebView and loads the URL. The interstitial
 * found by the app key is registered as the page-loading listener and is told when the user leaves
 * for the browser. Back, refresh, close and browser buttons share the WebView with the hardware
 * back key. A progress view is shown before navigation and hidden on resume.
 */
package com.lorlevex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorlevex.LifecycleListener;
import com.lorlevex.LorleVex;
import com.lorlevex.utilites.Utilities;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public final class LorleVexAdDetailActivity extends Activity {

    private static final String LOG_TAG = LorleVexAdDetailActivity.class.getSimpleName();
    private static final String URL_SHARE = "%s?share";
    private static final String PARAM_SHARE_URL = "shareurl";

    /**
     * Key used to look up this ad's interstitial through LorleVex.
     */
    private String mAppKey;
    private RelativeLayout mLayout;
    private WebView mAdviewWebview;

    /**
     * Query parameters of the loaded URL, plus the derived "shareurl" entry.
     */
    private Map<String, String> mAdParams;

    public final void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        Utilities.log(LOG_TAG, "onCreate", false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Stays empty when the intent carries no extras. The query parse then gets "" and indexOf
        // returns -1, so no share URL is added.
        String url = "";
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            mAppKey = extras.getString("app_key");
            url = extras.getString("url");
        }

        mAdParams = Utilities.getQueryParams(url);
        int index = url.indexOf("?");
        // Requires at least one character before '?'. A URL with no query, or one that starts with
        // '?', gets no share URL.
        if (index > 0) {
            String shareUrl = url.substring(0, index);
            mAdParams.put(PARAM_SHARE_URL, String.format(URL_SHARE, shareUrl));
        }

        // requestWindowFeature must run before setContentView, or the framework throws, so window
        // setup comes first.
        setTheme(android.R.style.Theme_Translucent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout is built once per instance and reused if already set.
        if (mLayout == null) {
            mLayout = new AdDetailLayoutBuilder(this).getAdView();
        }
        setContentView(mLayout);

        // Works only because AdDetailLayoutBuilder gives the WebView ID_ADVIEW_WEBVIEW. A missing
        // ID yields null, which initWebView skips, but loadUrl below would not.
        mAdviewWebview = (WebView) findViewById(Config.ID_ADVIEW_WEBVIEW);
        initWebView(mAdviewWebview);

        mAdviewWebview.loadUrl(url);
    }

    @Override
    protected final void onPause() {

        super.onPause();
        Utilities.log(LOG_TAG, "onPause", false);

        try {
            // Calls WebView.onPause reflectively. Every reflective failure is printed and
            // swallowed, so pausing carries on.
            Class.forName("android.webkit.WebView").getMethod("onPause", new Class[]{}).invoke(mAdviewWebview, new Object[]{});
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        Utilities.log(LOG_TAG, "onResume", false);
        // Hides the progress view that the back and refresh buttons show before navigating.
        findViewById(Config.ID_ADVIEW_PROGRESS).setVisibility(View.INVISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final WebView webView) {

        Utilities.log(LOG_TAG, "initWebView", false);

        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setUseWideViewPort(true);

            // Before API 18 plugins are switched on with setPluginsEnabled. From API 18 on,
            // setPluginState is used and overview mode is added.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webSettings.setPluginsEnabled(true);
            } else {
                webSettings.setPluginState(WebSettings.PluginState.ON);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
            }
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);

            // Initial scale is a percentage, so 1 starts the page zoomed out as far as allowed.
            webView.setInitialScale(1);

            AdDetailWebViewClient webViewClient = new AdDetailWebViewClient(
                    webView, null, this);
            webViewClient.addLoadingStatusListener(LorleVex.getInstance(this).getInterstitialByAppKey(mAppKey));
            webView.setWebViewClient(webViewClient);

            // Buttons get listeners only when the WebView exists. Each listener closes over the
            // same WebView.
            initButtonListeners(webView);
        }
    }

    private void initButtonListeners(final WebView webView) {
        Button btnBack = (Button) findViewById(Config.ID_BTN_BACK);
        Button btnClose = (Button) findViewById(Config.ID_BTN_CLOSE);
        Button btnRefresh = (Button) findViewById(Config.ID_BTN_REFRESH);
        Button btnNativeBrowser = (Button) findViewById(Config.ID_BTN_NATIVE_BROWSER);

        // back
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows progress and navigates only when there is history. Otherwise the tap does
                // nothing.
                if (webView.canGoBack()) {
                    findViewById(Config.ID_ADVIEW_PROGRESS).setVisibility(View.VISIBLE);
                    webView.goBack();
                }
            }
        });

        // close
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // refresh
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                findViewById(Config.ID_ADVIEW_PROGRESS).setVisibility(View.VISIBLE);
                webView.reload();
            }
        });

        // open native browser
        btnNativeBrowser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the page currently shown, not the original URL, in an external app, then
                // reports onLeaveApp to the interstitial.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
                startActivity(myIntent);

                LifecycleListener listener = LorleVex.getInstance(LorleVexAdDetailActivity.this).getInterstitialByAppKey(mAppKey);
                listener.onLeaveApp();
            }
        });
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        Utilities.log(LOG_TAG, "onKeyDown", false);
        boolean result;

        // Back goes through WebView history first and returns false. With no history it finishes
        // and returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAdviewWebview.canGoBack()) {
                mAdviewWebview.goBack();
                result = false;
            } else {
                finish();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishes whenever the activity restarts after being stopped, so leaving it closes it for
        // good.
        finish();
    }
}
