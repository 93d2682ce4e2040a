package com.lorlevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlevex.activities.LorleVexAdDetailActivity;
import com.lorlevex.activities.LorleVexAdListActivity;
import com.lorlevex.activities.LorleVexExitPopupActivity;
import com.lorlevex.utilites.DrawableLoader;
import com.lorlevex.widget.LorleVexExitPopup;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import start.Screen;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LorleVexTest {
    private static final String KEY = "test-key";
    /**
     * Started for each test instance with the SDKs pointed at it, so their requests reach it;
     * stop() shuts it down.
     */
    private final StubServer server = StubServer.start().pointSdks();
    private final List<String> events = new ArrayList<>();
    /**
     * Maps each lifecycle callback to a short word in events, in the order the calls arrive.
     */
    private final LifecycleListener recorder = new LifecycleListener() {
        public void onLoadSuccessfull(LMInterstitial i) { events.add("loaded"); }
        public void onLoadFail(LMInterstitial i) { events.add("failed"); }
        public void onAdsShow() { events.add("show"); }
        public void onAdsHide(LMInterstitial i) { events.add("hide"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onLeaveApp() { events.add("leave"); }
        public void onExitYesClicked() { events.add("yes"); }
        public void onExitNoClicked() { events.add("no"); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Reset so that the activity set by the bridge test does not leak into later tests.
        UnityPlayer.currentActivity = null;
        server.stop();
    }

    private LMInterstitial created(String key) {
        LMInterstitial ad = new LMInterstitial(activity, key);
        ad.addListener(recorder);
        return ad;
    }

    /** The inbox page's part: it loads url in the interstitial's WebView. */
    private static boolean page(LMInterstitial ad, String url) {
        // Returns whether the client took over the URL instead of letting the WebView load it.
        return ad.getInboxClient().shouldOverrideUrlLoading(ad.getInboxWebView(), url);
    }

    private LMInterstitial ready(String key) {
        // Loads, then fakes the page's finishLoad with two campaigns, so the returned ad is ready
        // and events already holds "loaded".
        LMInterstitial ad = created(key);
        assertTrue(ad.load());
        page(ad, "lorlevex://finishLoad?totalCampaigns=2");
        assertTrue(ad.isReady());
        return ad;
    }

    private void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means there is no active network at all; otherwise the network has that
        // type and is connected or not.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected));
    }

    private static String get(String url) throws Exception {
        // Fetches the URL straight from the stub server, as the WebView would.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void waitForBackground(View v) {
        // Button images arrive in the background, so this waits until a bitmap background has been
        // set.
        Screen.waitFor(() -> v.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void loadsTheInboxAndReportsEachResult() throws Exception {
        // Both a null and an empty key must make the constructor throw IllegalArgumentException.
        for (String key : new String[] {null, ""}) {
            try {
                new LMInterstitial(activity, key);
                throw new AssertionError("key " + key + " taken");
            } catch (IllegalArgumentException expected) {
            }
        }
        LMInterstitial ad = created(KEY);
        // Creating an interstitial registers it under its key in the LorleVex singleton.
        assertSame(ad, LorleVex.getInstance(activity).getInterstitialByAppKey(KEY));
        // With the default test network, wifi-only loading is refused.
        assertFalse(ad.loadWifiOnly());
        assertTrue(ad.load());
        String url = shadowOf(ad.getInboxWebView()).getLastLoadedUrl();
        // The inbox URL carries the key, then a ct value, and ends with fixed sv, fail and sl
        // parameters.
        assertTrue(url, url.startsWith(server.url("/lorlevex/mobile/single.html?ak=test-key&ct=")));
        assertTrue(url, url.endsWith("&sv=2.0&fail=lorlevex&sl=1"));
        // The stub page contains the finishLoad callback that the test then feeds by hand.
        assertTrue(get(url).contains("lorlevex://finishLoad?totalCampaigns="));
        assertTrue(page(ad, "lorlevex://finishLoad?totalCampaigns=2"));
        assertTrue(ad.isReady());
        // A second load while the ad is ready is refused.
        assertFalse(ad.load());

        // after the ad was shown and hidden, the next load is reported again
        ad.onAdsHide(ad);
        assertTrue(ad.load());
        // Simulates the reload starting before the second finishLoad arrives.
        ad.getInboxClient().onPageStarted(ad.getInboxWebView(), url, null);
        page(ad, "lorlevex://finishLoad?totalCampaigns=1");
        assertTrue(ad.isReady());
        // Each completed load reports "loaded" once, with the hide in between.
        assertEquals(List.of("loaded", "hide", "loaded"), events);

        events.clear();
        // Each of these ends a load without a ready ad: an explicit fail, zero campaigns, a close
        // request, and a WebView connection error.
        String[] failures = {"lorlevex://failLoad", "lorlevex://finishLoad?totalCampaigns=0", "lorlevex://close", "error"};
        for (String fail : failures) {
            LMInterstitial other = created("fail-key");
            // Wifi is connected, so loadWifiOnly accepts this time.
            network(ConnectivityManager.TYPE_WIFI, true);
            assertTrue(other.loadWifiOnly());
            if (fail.equals("error")) {
                other.getInboxClient().onReceivedError(other.getInboxWebView(), WebViewClient.ERROR_CONNECT, "refused", url);
            } else {
                page(other, fail);
            }
            assertFalse(fail, other.isReady());
        }
        // Every failure reports "failed" exactly once.
        assertEquals(List.of("failed", "failed", "failed", "failed"), events);

        network(-1, false);
        // With no active network, load is refused up front.
        assertFalse(created("offline-key").load());
    }

    @Test
    public void showOpensTheInboxAndHidesIt() throws Exception {
        LMInterstitial ad = ready(KEY);
        // show starts LorleVexAdListActivity with the key and moves the inbox WebView into it.
        assertTrue(ad.show());
        LorleVexAdListActivity list = Screen.next(activity);
        assertEquals(KEY, list.getIntent().getStringExtra("app_key"));
        // Views are found by numeric id: 34 holds the WebView and 14 is the close button.
        ViewGroup holder = list.findViewById(34);
        assertSame(ad.getInboxWebView(), holder.getChildAt(0));
        // Showing calls the page's initialize function.
        assertEquals("javascript:lorlevex.initialize()", shadowOf(ad.getInboxWebView()).getLastLoadedUrl());
        View close = list.findViewById(14);
        waitForBackground(close);
        Screen.show(list, "lorlevex-inbox");
        close.performClick();
        // Closing finishes the screen, clears readiness and counts as a hide, so show is refused
        // until the next load.
        assertTrue(list.isFinishing());
        assertFalse(ad.isReady());
        assertFalse(ad.show());

        // List screens started directly with the key also report show and hide; a back press and a
        // stop-restart cycle each finish the screen.
        Intent intent = new Intent(activity, LorleVexAdListActivity.class).putExtra("app_key", KEY);
        LorleVexAdListActivity back = Robolectric.buildActivity(LorleVexAdListActivity.class, intent).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        ActivityController<LorleVexAdListActivity> restart = Robolectric.buildActivity(LorleVexAdListActivity.class, intent).setup();
        restart.pause().stop().restart();
        assertTrue(restart.get().isFinishing());
        // One show/hide pair for each list screen: the shown ad, the back-pressed screen, and the
        // restarted one.
        assertEquals(List.of("loaded", "show", "hide", "show", "hide", "show", "hide"), events);

        // started without a key: no interstitial, the screen still closes
        LorleVexAdListActivity none = Robolectric.buildActivity(LorleVexAdListActivity.class).setup().get();
        // Without a key there is no interstitial to report to, but the close button still finishes
        // the screen.
        none.findViewById(14).performClick();
        assertTrue(none.isFinishing());
    }

    @Test
    public void tappedAdOpensTheAdBrowser() throws Exception {
        LMInterstitial ad = ready(KEY);
        String link = server.url("/lorlevex/ads/1.html?cid=1");
        // A link to an ad page opens LorleVexAdDetailActivity with that URL and loads it in
        // WebView 9.
        assertTrue(page(ad, link));
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        LorleVexAdDetailActivity browser = Screen.next(activity);
        assertEquals(link, browser.getIntent().getStringExtra("url"));
        WebView web = browser.findViewById(9);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        View footer = browser.findViewById(10);
        View progress = browser.findViewById(21);
        // Footer 10 is hidden until a page starts; progress bar 21 shows while a page loads and
        // becomes invisible when it finishes.
        assertEquals(View.GONE, footer.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, link, null);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, link);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // Buttons 35, 36, 37 and 3 get their images in the background.
        for (int id : new int[] {35, 36, 37, 3}) {
            waitForBackground(browser.findViewById(id));
        }
        // Links on the ad server stay in the browser, while a market link is handed to another
        // activity.
        assertFalse(client.shouldOverrideUrlLoading(web, server.url("/lorlevex/ads/1.html")));
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.ad1"));
        assertEquals("market://details?id=com.example.ad1", shadowOf(browser).getNextStartedActivity().getDataString());

        shadowOf(web).setCanGoBack(true);
        // Button 35 goes back, 36 reloads and shows the progress bar again, and 37 opens the
        // current link outside the app.
        browser.findViewById(35).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        browser.findViewById(36).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.VISIBLE, progress.getVisibility());
        browser.findViewById(37).performClick();
        Intent open = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
        // The back key alone does not finish the browser; close button 3 does.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(browser.isFinishing());
        browser.findViewById(3).performClick();
        assertTrue(browser.isFinishing());
        // The tap gives "clicked", and the market link and the outside open each give "leave".
        assertEquals(List.of("loaded", "clicked", "leave", "leave"), events);

        network(-1, false);
        // When offline, the tap is still taken, but only a toast appears and no activity starts.
        assertTrue(page(ad, link));
        Screen.waitFor(() -> "Not connected to the internet".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void publisherPagesOpenOutside() {
        LMInterstitial ad = ready(KEY);
        for (String url : new String[] {"http://www.loopmemedia.com/", "http://www.loopmemedia.com/privacy/"}) {
            // Publisher pages are opened through ACTION_VIEW instead of in the inbox.
            assertTrue(page(ad, url));
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(url, open.getDataString());
        }
    }

    @Test
    public void buttonImagesComeFromTheZipAndStayInFiles() {
        View refresh = new View(activity);
        // Button images come from a zip on the stub server.
        DrawableLoader.getInstance(activity).fetchDrawable(DrawableLoader.Buttons.BTN_REFRESH, refresh);
        waitForBackground(refresh);
        for (DrawableLoader.Buttons b : DrawableLoader.Buttons.values()) {
            // Every button image except the rotating one is saved as a file in the files
            // directory.
            assertTrue(b.getName(), b == DrawableLoader.Buttons.BTN_ROTATING || new File(activity.getFilesDir(), b.getName()).isFile());
        }
        View rotating = new View(activity);
        DrawableLoader.getInstance(activity).fetchDrawable(DrawableLoader.Buttons.BTN_ROTATING, rotating);
        waitForBackground(rotating);
        // The zip is downloaded only once, even though two images were requested.
        assertEquals(1, server.hits("/lorlevex/SDKFiles/android_icons_1.4.zip").size());
    }

    @Test
    public void installEventIsPostedUntilTheServerTakesIt() throws Exception {
        LMInterstitial ad = ready(KEY);
        String hits = "/lorlevex/hits";
        // When offline, show posts nothing.
        network(-1, false);
        ad.show();
        Screen.waitFor(() -> true);
        assertTrue(server.hits(hits).isEmpty());

        network(ConnectivityManager.TYPE_MOBILE, true);
        // A 500 answer still records one JSON post with an APP_INSTALL event and the package as
        // app_store_id, but the preference is not cleared, so the next show posts again.
        server.on(hits, 500, "");
        ad.show();
        Screen.waitFor(() -> server.hits(hits).size() == 1);
        JSONObject body = new JSONObject(server.hits(hits).get(0).body);
        assertEquals("APP_INSTALL", body.getString("event_type"));
        assertEquals(activity.getPackageName(), body.getString("app_store_id"));
        assertEquals("application/json", server.hits(hits).get(0).headers.get("Content-type").get(0));

        server.on(hits, 201, "");
        ad.show();
        // After a 201, the preference named by the package becomes false, and later shows post
        // nothing more.
        Screen.waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getPackageName(), true));
        assertEquals(2, server.hits(hits).size());
        ad.show();
        Screen.waitFor(() -> true);
        assertEquals(2, server.hits(hits).size());
    }

    @Test
    public void exitPopupYesNoAndBack() throws Exception {
        created(KEY);
        // Constructing the popup starts LorleVexExitPopupActivity showing a title, a question, and
        // Yes and No.
        new LorleVexExitPopup(activity, KEY);
        LorleVexExitPopupActivity popup = Screen.next(activity);
        assertEquals(List.of("Exit", "Do you really want to exit?", "Yes", "No"), Screen.texts(popup.getWindow().getDecorView()));
        // Id 33 is No: only the popup finishes.
        popup.findViewById(33).performClick();
        assertTrue(popup.isFinishing());
        assertFalse(activity.isFinishing());

        new LorleVexExitPopup(activity, KEY);
        popup = Screen.next(activity);
        // Id 32 is Yes: both the popup and the calling activity finish.
        popup.findViewById(32).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(List.of("no", "yes"), events);

        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        new LorleVexExitPopup(parent, KEY);
        popup = Screen.next(parent);
        // Pressing back finishes the popup and its parent activity, just as Yes does.
        popup.onBackPressed();
        assertTrue(popup.isFinishing());
        assertTrue(parent.isFinishing());
    }

    @Test
    public void unityBridgeSendsPreloadAndResume() throws Exception {
        // With UnityPlayer.currentActivity set, the SDK sends messages to the game, and the test
        // reads them back from the UnityPlayer log tag.
        UnityPlayer.currentActivity = activity;
        LMInterstitial ad = ready(KEY);
        ad.show();
        ActivityController<LorleVexAdListActivity> list = Robolectric.buildActivity(LorleVexAdListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        list.get().findViewById(14).performClick();
        list.destroy();
        LMInterstitial offline = ready("unity-offline");
        network(-1, false);
        // Each ad gives PreloadSuccess when it is ready and ResumeGame when it is done: the first
        // when its inbox closes, the second when it is shown while offline.
        offline.show();
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            sent.add(item.msg);
        }
        assertEquals(List.of("LorleVex.PreloadSuccess()", "LorleVex.ResumeGame()",
                "LorleVex.PreloadSuccess()", "LorleVex.ResumeGame()"), sent);
    }
}
