package com.zalvotix.adv;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvotix.adv.fragments.StaticBanner;

import java.lang.reflect.Field;

import start.Screen;

/**
 * Plays the banner page's part for the adv tests (under Robolectric a WebView runs no page): the
 * page loads, and later it calls the WebViewClient and the AdvClientAPI object.
 */
final class AdvPage {
    private AdvPage() {
    }

    /** MyActivity's banner (static: it outlives one test). */
    static AdvBanner banner() throws Exception {
        Field f = MyActivity.class.getDeclaredField("banner");
        f.setAccessible(true);
        return (AdvBanner) f.get(null);
    }

    /** Forgets MyActivity's banner, so that the next MyActivity loads one. */
    static void reset() throws Exception {
        Field f = MyActivity.class.getDeclaredField("banner");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Waits for AdvBanner's page to be loading, then it finishes loading. */
    static void preloaded(AdvBanner banner) {
        Screen.waitFor(() -> banner.webView != null);
        WebView view = banner.webView;
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        Screen.waitFor(() -> true);
    }

    /** The banner shown in the activity's container, or as its dialog; null when none. */
    static StaticBanner shown(FragmentActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (f == null) {
            f = a.getSupportFragmentManager().findFragmentByTag("static_banner");
        }
        return (StaticBanner) f;
    }

    /** The banner's WebView (support-v4 wraps a fragment's view in a frame). */
    static WebView view(StaticBanner banner) {
        return (WebView) ((ViewGroup) banner.getView()).getChildAt(0);
    }

    /** The page the banner's WebView shows, from its history (restored from a saved state). */
    static String page(StaticBanner banner) {
        return view(banner).copyBackForwardList().getCurrentItem().getUrl();
    }

    /** The banner has been on screen for some seconds (its clock is the real one). */
    static void shownFor(StaticBanner banner, int seconds) throws Exception {
        Field f = StaticBanner.class.getDeclaredField("startShowingTime");
        f.setAccessible(true);
        f.setLong(banner, System.currentTimeMillis() - seconds * 1000L);
    }

    static WebViewClient client(StaticBanner banner) {
        return shadowOf(view(banner)).getWebViewClient();
    }

    static AdvClientApi api(StaticBanner banner) {
        return (AdvClientApi) shadowOf(view(banner)).getJavascriptInterface("AdvClientAPI");
    }
}
