package com.zalvotix.adv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvotix.adv.entities.banner.JsonConfiguration;
import com.zalvotix.adv.fragments.StaticBanner;
import com.zalvotix.adv.listeners.AdvApiListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a site's banner: its configuration from the ad server, then its page, preloaded in a
 * WebView whose saved state StaticBanner restores; then tells the listener bannerLoaded().
 */
public class AdvBanner {

    /** The ad server's address of the banner configurations; the site id follows it (a setting). */
    public static String requestUrl = "http://b.show.banner-host.example/config/";

    private Context context;
    private int containerId = 0;
    private JsonConfiguration configuration;
    private Bundle webViewState;
    /** The page being preloaded. */
    WebView webView;

    public AdvBanner(Context context) {
        this.context = context;
    }

    /** Loads the banner of siteId, to be shown full screen. */
    public void startLoadingBanner(FragmentActivity activity, AdvApiListener listener, String siteId) {
        startLoadingBanner(activity, listener, siteId, 0);
    }

    /** Loads the banner of siteId, to be shown in the view containerId of the activity. */
    public void startLoadingBanner(FragmentActivity activity, final AdvApiListener listener, String siteId, int containerId) {
        this.containerId = containerId;
        new AsyncTask<String, Void, JsonConfiguration>() {
            @Override
            protected JsonConfiguration doInBackground(String... url) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream text = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            text.write(buffer, 0, n);
                        }
                        in.close();
                        return new JsonConfiguration(text.toString("UTF-8"));
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.d("AdvBanner", "configuration error " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JsonConfiguration result) {
                if (result != null) {
                    preload(result, listener);
                }
            }
        }.execute(requestUrl + siteId);
    }

    private void preload(final JsonConfiguration result, final AdvApiListener listener) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // only the latest load counts, once
                if (view == webView) {
                    webView = null;
                    configuration = result;
                    webViewState = new Bundle();
                    view.saveState(webViewState);
                    listener.bannerLoaded();
                }
            }
        });
        webView.loadUrl(result.getBannerUrl());
    }

    /** Shows the loaded banner: in its container when one was given, else as a full-screen dialog. */
    public void showBanner(FragmentActivity activity) {
        StaticBanner banner = new StaticBanner();
        Bundle args = new Bundle();
        args.putSerializable("json_config_param", configuration);
        args.putBundle("web_view_state_param", webViewState);
        banner.setArguments(args);
        if (containerId != 0) {
            activity.getSupportFragmentManager().beginTransaction().replace(containerId, banner).commit();
        } else {
            banner.show(activity.getSupportFragmentManager(), "static_banner");
        }
    }
}
