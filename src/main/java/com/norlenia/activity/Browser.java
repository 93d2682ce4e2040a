/*
 * Activity that shows one page in a JavaScript-enabled WebView above a bottom bar of five image
 * buttons: back, forward, refresh, open externally and close. The start URL and the visibility of
 * back, forward and refresh come from the launching Intent's extras, and onCreate builds the whole
 * view tree in code. Every click listener and both WebView clients are constructed with this
 * activity. The static accessors let code holding a Browser read or replace its URL and reach its
 * WebView and forward button. Cookie sync starts in onCreate and onResume and stops in onPause.
 */
package com.norlenia.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.BitmapLoader;
import unnamed.BitmapLoader.ButtonIcon;
import unnamed.BrowserBackListener;
import unnamed.BrowserChromeClient;
import unnamed.BrowserCloseListener;
import unnamed.BrowserForwardListener;
import unnamed.BrowserOpenListener;
import unnamed.BrowserPageClient;
import unnamed.BrowserReloadListener;

public class Browser extends Activity
{
    // Log tag
    protected static final String                       TAG                  = "NORLENIA:Browser";

    // The URL opened by this Browser
    private String                                      url;
    // Part of WebView browser
    private WebView                                     webView;

    // Intent extra string names
    public static final String                          URL_EXTRA            = "extra_url";
    /**
     * Boolean extras that default to true when absent; false makes the matching button INVISIBLE,
     * so it still keeps its slot in the bar.
     */
    public static final String                          SHOW_BACK_EXTRA      = "open_show_back";
    public static final String                          SHOW_FORWARD_EXTRA   = "open_show_forward";
    public static final String                          SHOW_REFRESH_EXTRA   = "open_show_refresh";

    // Parts of Browser UI
    private ImageButton                                 backButton;
    private ImageButton                                 forwardButton;
    private ImageButton                                 refreshButton;
    private ImageButton                                 externalButton;
    private ImageButton                                 closeButton;

    /**
     * Getter for url variable
     * 
     * @param browser the activity
     * @return url variable
     */
    public static String getUrl(Browser browser)
    {
        return browser.url;
    }

    /**
     * Setter for url variable
     * 
     * @param browser the activity
     * @param url the url string
     * @return url variable
     */
    public static String setUrl(Browser browser, String url)
    {
        // Returns the string it stores so a caller can assign and use it in one expression;
        // nothing is reloaded in the WebView here.
        browser.url = url;
        return url;
    }

    /**
     * Getter for webView variable
     * 
     * @param browser the activity
     * @return webView variable
     */
    public static WebView getWebView(Browser browser)
    {
        return browser.webView;
    }

    /**
     * Getter for the forward control button
     * 
     * @param browser the activity
     * @return forwardButton
     */
    public static ImageButton getForwardButton(Browser browser)
    {
        return browser.forwardButton;
    }

    /**
     * Helper for creating control buttons
     * 
     * @return the button
     */
    private ImageButton createButton()
    {
        // Each button fills the bar's height and takes weight 20 of the bar's weight sum of 100,
        // so the five buttons together use the whole sum and the leftover width is shared equally
        // among them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.weight = 20.0f;
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageButton button = new ImageButton(this);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Start browser
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be set up before setContentView, which is why this happens first
        // and setContentView comes last in onCreate.
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        // Initialize browser
        CookieSyncManager.createInstance(this);
        // CookieSyncManager has to be created with a context before getInstance is used; onPause
        // and onResume rely on this instance existing.
        CookieSyncManager.getInstance().startSync();
        RelativeLayout browserLayout = new RelativeLayout(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);

        // A missing URL extra yields null here, and that value goes straight to loadUrl and into
        // the url field.
        url = getIntent().getStringExtra(URL_EXTRA);
        webView.loadUrl(url);
        RelativeLayout.LayoutParams webLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Id 100 is the id given to the button bar below; anchoring the WebView above it keeps the
        // bottom bar from covering page content.
        webLayout.addRule(RelativeLayout.ABOVE, 100);
        webView.setLayoutParams(webLayout);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView = webView;
        // DOM storage is enabled only on API 7 (Eclair MR1) or newer, the level the @TargetApi on
        // this method names.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
        {
            webView.getSettings().setDomStorageEnabled(true);
        }

        // Initialize buttons
        browserLayout.addView(webView);
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Must match the id used in the WebView's ABOVE rule, or the page would extend under the
        // bar.
        buttonLayout.setId(100);
        buttonLayout.setWeightSum(100);
        Bitmap bMap = BitmapLoader.getButtonBitmap(this, ButtonIcon.BACKGROUND);
        buttonLayout.setBackgroundDrawable(new BitmapDrawable(bMap));

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayout.setLayoutParams(buttonParams);

        browserLayout.addView(buttonLayout);

        // Get starting configuration from bundle
        Intent intent = getIntent();
        boolean showBack = intent.getBooleanExtra(SHOW_BACK_EXTRA, true);
        boolean showForward = intent.getBooleanExtra(SHOW_FORWARD_EXTRA, true);
        boolean showRefresh = intent.getBooleanExtra(SHOW_REFRESH_EXTRA, true);

        ImageButton button = createButton();
        button.setImageBitmap(BitmapLoader.getButtonBitmap(this, ButtonIcon.BACK));
        button.setOnClickListener(new BrowserBackListener(this));
        backButton = button;
        if (!showBack)
        {
            backButton.setVisibility(View.INVISIBLE);
        }

        button = createButton();
        button.setImageBitmap(BitmapLoader.getButtonBitmap(this, ButtonIcon.FORWARD));
        button.setOnClickListener(new BrowserForwardListener(this));
        forwardButton = button;
        if (!showForward)
        {
            forwardButton.setVisibility(View.INVISIBLE);
        }

        button = createButton();
        button.setImageBitmap(BitmapLoader.getButtonBitmap(this, ButtonIcon.REFRESH));
        button.setOnClickListener(new BrowserReloadListener(this));
        refreshButton = button;
        if (!showRefresh)
        {
            refreshButton.setVisibility(View.INVISIBLE);
        }

        // The external and close buttons have no extras, so they are always visible.
        button = createButton();
        button.setImageBitmap(BitmapLoader.getButtonBitmap(this, ButtonIcon.EXTERNAL));
        button.setOnClickListener(new BrowserOpenListener(this));
        externalButton = button;

        button = createButton();
        button.setImageBitmap(BitmapLoader.getButtonBitmap(this, ButtonIcon.CLOSE_VIEW));
        button.setOnClickListener(new BrowserCloseListener(this));
        closeButton = button;

        // Add buttons to layout
        buttonLayout.addView(backButton);
        // Back was added first; the rest follow in left-to-right order: forward, refresh,
        // external, close.
        buttonLayout.addView(forwardButton);
        buttonLayout.addView(refreshButton);
        buttonLayout.addView(externalButton);
        buttonLayout.addView(closeButton);

        // Set interceptors
        webView.setWebViewClient(new BrowserPageClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));

        // Display browser
        setContentView(browserLayout);
    }

    /**
     * Stop cookie synchronization
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Sync is stopped whenever the activity leaves the foreground and restarted in onResume;
        // since onResume also runs after onCreate, startSync is called twice on first launch.
        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * Resume cookie synchronization
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }
}
