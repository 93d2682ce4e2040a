/*
 * Drives norleNiaInterstitial under Robolectric against a local StubServer. One test waits for the
 * ad request to finish and checks that the query carries the stored gender and age. It then shows
 * the interstitial and exercises the custom-close exchange between its ORMMA page and the close
 * button. The other test answers the request with an empty 204 and checks that nothing is shown.
 * Each test instance starts its own server, and stop() shuts it down afterwards.
 */
package com.rennovia.i4pic.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norlenia.activity.InterstitialActivity;
import com.norlenia.ormma.OrmmaDisplayController;
import com.norlenia.ormma.OrmmaView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import start.Screen;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class norleNiaInterstitialTest {
    /**
     * Built fresh for each test instance, so the recorded hits start empty for every test.
     */
    private final StubServer server = StubServer.start().pointSdks();
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loadsBecomesReadyAndShowsTheInterstitial() throws Exception {
        // commit() writes synchronously, so the values are stored before the constructor starts
        // loading. The gender value 2 is expected to appear as gen=f in the query.
        PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("gender", 2).putInt("age", 25).commit();
        norleNiaInterstitial ad = new norleNiaInterstitial(game);
        assertFalse(ad.isReady);
        // The load finishes on another thread, so the test polls until isReady turns true.
        Screen.waitFor(() -> ad.isReady);
        // The first hit on the ad endpoint is the request made by the constructor.
        String query = server.hits("/norlenia/mob").get(0).query;
        // The query is passed as the assertion message, so a failure prints what was actually
        // sent.
        assertTrue(query, query.contains("format=interstitial") && query.contains("gen=f") && query.contains("age=25"));

        ad.showInterstitial();
        InterstitialActivity screen = Screen.next(game);
        // Showing uses up the loaded ad, so isReady is false again right after.
        assertFalse(ad.isReady);
        OrmmaView view = screen.mOrmmaView;
        assertTrue(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.contains("banner1.png"));
        ViewGroup container = (ViewGroup) view.getParent();
        // The two children are the ad view and the SDK's close button.
        assertEquals(2, container.getChildCount());
        Screen.show(screen, "norlenia-interstitial");

        // the page takes over closing: the SDK's button goes; it gives closing back: the button returns
        OrmmaDisplayController display = (OrmmaDisplayController) shadowOf((WebView) view).getJavascriptInterface("ORMMADisplayControllerBridge");
        display.useCustomClose(true);
        // The change takes effect asynchronously, so the test waits for it instead of asserting at
        // once.
        Screen.waitFor(() -> container.getChildCount() == 1);
        display.useCustomClose(false);
        Screen.waitFor(() -> container.getChildCount() == 2);
        // Child 1 is the restored close button, and clicking it finishes the activity.
        container.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void staysNotReadyWithoutABanner() throws Exception {
        // A 204 with an empty body leaves the load with no banner.
        server.on("/norlenia/mob", 204, "");
        norleNiaInterstitial ad = new norleNiaInterstitial(game);
        Screen.waitFor(() -> !ShadowLog.getLogsForTag("norlenia").isEmpty()); // the load thread read the empty answer
        assertFalse(ad.isReady);
        ad.showInterstitial();
        // With no ready ad, showInterstitial starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
        // an interstitial started without a banner response closes at once
        InterstitialActivity empty = Robolectric.buildActivity(InterstitialActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
