/*
 * Drives the WebView-based rich-media engine under Robolectric by playing the page's side of the
 * conversation. load() builds an Adman view in a fresh activity, finds the AdView and its WebView,
 * and checks that the engine sends its init call once the page reports finished. page() feeds JSON
 * events to the engine as console messages, and call() parses the last javascript: URL the engine
 * loaded. Every test must call load() first, because it fills the activity, adman, adView and web
 * fields that the other helpers read. The tests check their results through the recorded listener
 * events, the hits on the server and the state of the views.
 */
package ru.pelraro.android.adman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.android.adman.core.ui.views.AdView;
import start.Screen;
import stubs.StubServer;

/**
 * The Adman view with its WebView engine: the test plays the rich-media page, handing the engine
 * the console messages the page logs and reading the calls sent to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmanRichMediaTest {
    /**
     * Built together with each test instance, before any Adman object exists. stop() shuts it down
     * after every test.
     */
    private final StubServer server = StubServer.start().pointSdks();
    /**
     * Filled by AdmanTest.recorder in callback order, so tests can compare whole sequences.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private Adman adman;
    private AdView adView;
    private WebView web;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The fields are set in this order because each step needs the one before it: the WebView is
     * only reached through the AdView, which is child 0 of the Adman view after init. A different
     * layout would fail here with a ClassCastException.
     */
    private void load(AdmanParams params) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adman = new Adman(activity);
        activity.setContentView(adman);
        // The format is added before init, so it is part of the parameters the engine starts with.
        params.addFormat(AdFormat.STANDARD_320x50);
        adman.init(params);
        adman.setListener(AdmanTest.recorder(events));
        adView = (AdView) adman.getChildAt(0);
        web = (WebView) adView.getChildAt(0);
        adman.load();
        // loaded as a page, not as a data: URL that the '#' of its CSS colour would cut short
        Screen.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("AdmanJS"));
        // Robolectric does not run the page, so the test fires onPageFinished itself. Only after
        // this does the engine send its first call, which must be init.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertEquals("init", call().getString("method"));
    }

    private boolean page(String event) {
        boolean handled = shadowOf(web).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage(event, "", 1, ConsoleMessage.MessageLevel.LOG));
        // A wait on a condition that is already true is used throughout these tests after an
        // action and before the next check.
        Screen.waitFor(() -> true);
        return handled;
    }

    /** The last call sent to the page. */
    private JSONObject call() {
        // Only the most recent URL is kept, so each call must be read right after the action that
        // caused it.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:AdmanJS.execute("));
        try {
            // Strips the prefix and the final character, the closing parenthesis. For example,
            // javascript:AdmanJS.execute({"method":"init"}) gives {"method":"init"}. A parse
            // failure becomes an AssertionError, so the test fails instead of ending with an
            // error.
            return new JSONObject(url.substring("javascript:AdmanJS.execute(".length(), url.length() - 1));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void runsThePageInTheAppLayout() throws Exception {
        load(new AdmanParams(AdmanTest.SLOT));
        // The init call carries the loaded ad data, including its sections.
        assertTrue(call().getJSONObject("data").has("sections"));
        assertFalse(page("plain log line"));
        // onReady is what turns into loadComplete, the first recorded event.
        assertTrue(page("{\"event\":\"onReady\"}"));
        assertEquals(List.of("loadComplete"), events);

        adman.start(AdFormat.STANDARD_320x50);
        Screen.waitFor(() -> true);
        JSONObject start = call();
        assertEquals("start", start.getString("method"));
        assertEquals(AdFormat.STANDARD_320x50, start.getString("format"));
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The banners listed in onAdStart lead to exactly one show report.
        page("{\"event\":\"onAdStart\",\"format\":\"standard_320x50\",\"banners\":[\"std1\"]}");
        Screen.waitFor(() -> server.hits("/adman/stat/show").size() == 1);

        adman.pause();
        Screen.waitFor(() -> true);
        assertEquals("pause", call().getString("method"));
        adman.resume();
        Screen.waitFor(() -> true);
        assertEquals("resume", call().getString("method"));

        // A click produces a click report, the click event, and a started activity whose data is
        // the banner's landing URL.
        page("{\"event\":\"onAdClick\",\"format\":\"standard_320x50\",\"bannerId\":\"std1\"}");
        Screen.waitFor(() -> server.hits("/adman/stat/click").size() == 1);
        assertEquals(server.url("/adman/landing/std1"), shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        // onExpand sets the desired width to 300, and onSizeChange then sets the desired height to
        // 100.
        page("{\"event\":\"onExpand\",\"width\":300,\"height\":250}");
        assertEquals(300, adView.getDesiredWidth());
        page("{\"event\":\"onSizeChange\",\"width\":320,\"height\":100}");
        assertEquals(100, adView.getDesiredHeight());
        // A stats URL from the page is requested as given, query string included.
        page("{\"event\":\"onStat\",\"stats\":[\"" + server.url("/adman/stat/page?n=1") + "\"]}");
        Screen.waitFor(() -> server.hits("/adman/stat/page").size() == 1);

        page("{\"event\":\"onRequestNewAds\"}");
        // The wait covers both the second ad request and the updateBanners call, because the check
        // below reads the call and it is only sent after the new data arrives.
        Screen.waitFor(() -> server.hits("/adman/ad/").size() == 2 && shadowOf(web).getLastLoadedUrl().contains("updateBanners"));
        assertTrue(call().getJSONObject("data").has("html"));

        page("{\"event\":\"onCloseClick\"}");
        // Inside the app layout a close stops the ad, hides the view, and records close followed
        // by complete.
        assertEquals("stop", call().getString("method"));
        assertEquals(View.INVISIBLE, adView.getVisibility());
        assertEquals(List.of("loadComplete", "click", "close", "complete"), events);
    }

    @Test
    public void expandsIntoADialogAndCollapses() throws Exception {
        AdmanParams params = new AdmanParams(AdmanTest.SLOT);
        // With the app layout off, expanding moves the AdView out of the Adman view and into a
        // dialog.
        params.setUseAppLayout(false);
        params.setRefreshAd(false);
        load(params);
        page("{\"event\":\"onReady\"}");
        adman.start(AdFormat.STANDARD_320x50);
        Screen.waitFor(() -> true);

        page("{\"event\":\"onExpand\",\"width\":300,\"height\":250}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(adView.getParent() != adman);
        // onCollapse dismisses the dialog, puts the AdView back under adman and sends collapse to
        // the page.
        page("{\"event\":\"onCollapse\"}");
        assertFalse(dialog.isShowing());
        assertTrue(adView.getParent() == adman);
        assertEquals("collapse", call().getString("method"));

        page("{\"event\":\"onRequestNewAds\"}"); // refresh is off
        page("{\"event\":\"onCloseClick\"}"); // outside the app layout a close only collapses
        Screen.waitFor(() -> true);
        // Only the ad request made by load() was sent. No complete is recorded, because the close
        // only collapsed the ad.
        assertEquals(1, server.hits("/adman/ad/").size());
        assertEquals(List.of("loadComplete", "close"), events);
    }

    @Test
    public void pageErrorsFailTheLoadAndReachTheLoggerSigned() throws Exception {
        load(new AdmanParams(AdmanTest.SLOT));
        // A page error during loading is reported as loadError and also posted to the log endpoint
        // as a JSON event.
        page("{\"event\":\"onError\",\"error\":\"boom\"}");
        assertEquals(List.of("loadError"), events);
        Screen.waitFor(() -> server.hits("/adman/log/").size() == 1);
        StubServer.Hit log = server.hits("/adman/log/").get(0);
        assertEquals("/adman/log/admanmobile/", log.path);
        JSONObject event = new JSONObject(log.body);
        assertEquals("JS error: boom", event.getString("message"));
        assertEquals("error", event.getString("level"));
        assertEquals("JSError", event.getString("culprit"));
        // client_info holds the ad request URL of the slot.
        assertEquals(server.url("/adman/ad/6590/"), event.getJSONObject("extra").getString("client_info"));

        String auth = log.headers.get("X-Sentry-Auth").get(0);
        // Keeps only the digits after sentry_timestamp=. If that field were missing, the whole
        // header would remain and the signature below could not match.
        String timestamp = auth.replaceAll(".*sentry_timestamp=(\\d+).*", "$1");
        assertTrue(auth.contains("sentry_key=adman,"));
        // The expected signature is an HMAC-SHA1 over the timestamp, a space and the posted body,
        // keyed with the test's fixed key string.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("adman-secret".getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder signature = new StringBuilder();
        for (byte b : mac.doFinal((timestamp + " " + log.body).getBytes("UTF-8"))) {
            // %02x keeps two digits per byte, so 0x0a becomes "0a", and a negative byte such as -1
            // becomes "ff".
            signature.append(String.format("%02x", b));
        }
        // The trailing comma means the signature must be followed by another field, not end the
        // header.
        assertTrue(auth, auth.contains("sentry_signature=" + signature + ","));
    }
}
