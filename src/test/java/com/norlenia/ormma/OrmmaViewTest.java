/*
 * Drives OrmmaView ad views under Robolectric against a stub server, checking view layout,
 * injected page scripts, listener events and started activities. Bridge objects are read from the
 * WebView's JavaScript interfaces and called directly in place of page script. settle() is called
 * after each bridge call before asserting, and scripts are read back as the shadow WebView's last
 * loaded URL. The click tests share click(), which loads a banner description into a new view,
 * offers it a URL and returns the activity that starts.
 */
package com.norlenia.ormma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.norlenia.activity.Browser;
import com.norlenia.activity.ImageActivity;
import com.norlenia.ads.AdRequest;
import com.norlenia.ads.AdStaticView;
import com.norlenia.ads.AdStaticViewTest;
import com.norlenia.ads.Dimension;
import com.norlenia.request.Banner;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import start.Screen;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrmmaViewTest {
    /**
     * JUnit builds one instance per test method, so each test gets its own server, pointed at the
     * SDKs and shut in stop().
     */
    private final StubServer server = StubServer.start().pointSdks();
    /**
     * Built through the full create, start and resume cycle; it hosts the banners, supplies the
     * sensor service and cache directory, and records started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stop() {
        // Runs after every test, including one that fails, so no server outlives its test.
        server.stop();
    }

    /** The page's calls into the bridge run on the view's handler. */
    private static void settle() {
        // The condition already holds, so the wait lasts only as long as Screen.waitFor takes
        // before its first check.
        Screen.waitFor(() -> true);
    }

    private static String lastScript(OrmmaView view) {
        // Scripts sent with loadUrl("javascript:...") are recorded as loaded URLs, so this is the
        // most recent script the view sent to the page.
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    @Test
    public void expandResizeAndCloseReachTheListener() {
        // A copy-on-write list lets the test read the events while callbacks may still be adding
        // to it.
        AdStaticViewTest.Events events = new AdStaticViewTest.Events(new java.util.concurrent.CopyOnWriteArrayList<>());
        AdStaticView banner = new AdStaticView(activity, new Dimension(320, 50), "space1");
        activity.setContentView(banner);
        banner.setListener(events);
        banner.showBanners(new AdRequest.Builder().getRequest());
        // The expected list at the end shows RESPONSE_OK is recorded before ready.
        Screen.waitFor(() -> events.events.contains("ready"));
        OrmmaView view = null;
        // The loop keeps the last child that is an OrmmaView with adProperties set; if none
        // matches, view stays null and the test fails at its first use.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof OrmmaView && ((OrmmaView) banner.getChildAt(i)).adProperties != null) {
                view = (OrmmaView) banner.getChildAt(i);
            }
        }
        final OrmmaView ad = view;
        // The shadow WebView renders no page, so page-finished is fired by hand.
        shadowOf((WebView) ad).getWebViewClient().onPageFinished(ad, "about:blank");
        OrmmaDisplayController display = (OrmmaDisplayController) shadowOf((WebView) ad).getJavascriptInterface("ORMMADisplayControllerBridge");

        // The arguments are dimensions JSON, a null second argument and properties asking for a
        // background at opacity 0.5; the checks below show the view reparented into a FrameLayout,
        // 300 wide.
        display.expand("{\"width\":300,\"height\":250}", null, "{\"useBackground\":true,\"backgroundOpacity\":0.5}");
        settle();
        assertTrue(ad.isExpanded());
        assertTrue(ad.getParent() instanceof FrameLayout);
        assertEquals(300, ad.getLayoutParams().width);
        banner.resume(); // no resume while expanded
        // the SDK's close button: the page is told to close, the button goes
        ViewGroup closeLayout = (ViewGroup) ad.getChildAt(ad.getChildCount() - 1);
        closeLayout.getChildAt(0).performClick();
        settle();
        // The click alone only injects ormma.close(); the collapse comes from the bridge's close()
        // that follows, as the page's reply.
        assertEquals("javascript:ormma.close();", lastScript(ad));
        assertEquals(-1, ad.indexOfChild(closeLayout));
        display.close();
        settle();
        assertFalse(ad.isExpanded());
        // Closing an expansion returns the view to the banner itself.
        assertSame(banner, ad.getParent());

        // Resize keeps the view in the banner and changes its size to 300x100; close() then
        // restores the banner's height of 50 and sends a change to state default.
        display.resize(300, 100);
        settle();
        assertTrue(ad.isResized());
        assertEquals(100, ad.getLayoutParams().height);
        display.close();
        settle();
        assertEquals(50, ad.getLayoutParams().height);
        assertTrue(lastScript(ad).contains("fireChangeEvent({state:'default'})"));
        // Each state change reaches the listener once, in order: the response, readiness, then an
        // open and close pair for expand and for resize.
        assertEquals("[RESPONSE_OK, ready, expand, expandClose, resize, resizeClose]", events.events.toString());
    }

    @Test
    public void sensorAndAssetEventsReachThePage() throws Exception {
        // Both sensors are registered first so getDefaultSensor returns them when events are built
        // below.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        OrmmaView view = new OrmmaView(activity);
        shadowOf((WebView) view).getWebViewClient().onPageFinished(view, "about:blank");
        OrmmaSensorController controller = (OrmmaSensorController) shadowOf((WebView) view).getJavascriptInterface("ORMMASensorControllerBridge");
        // Shake and tilt run together, so each sample below feeds both listeners.
        controller.startShakeListener();
        controller.startTiltListener();
        // shake: two fast changes more than 100 ms apart
        float[][] samples = {{0, 0, 9}, {9, 9, 9}, {-9, -9, -9}};
        for (float[] values : samples) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), values).build());
            settle();
            // Reference comparison picks out the first sample only.
            if (values == samples[0]) {
                assertEquals("javascript:window.ormmaview.fireTiltEvent(0.0,0.0,9.0);", lastScript(view));
            }
            Thread.sleep(110); // the listener samples at most every 100 ms
        }
        assertTrue(lastScript(view).contains("fireTiltEvent(-9.0,-9.0,-9.0)"));
        controller.stopTiltListener();
        // A heading comes from a magnetic and an accelerometer reading together: with gravity
        // along z and the field along y the device lies flat facing north, so the expected heading
        // is 0.
        controller.startHeadingListener();
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), new float[] {0, 30, 0}).build());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0, 0, 9.8f}).build());
        settle();
        assertEquals("javascript:window.ormmaview.fireHeadingEvent(0);", lastScript(view));
        // Every listener must be unregistered from the sensor manager, leaving the shadow with
        // none.
        view.stopAllListners();
        assertTrue(shadow.getListeners().isEmpty());

        OrmmaAssetController assets = (OrmmaAssetController) shadowOf((WebView) view).getJavascriptInterface("ORMMAAssetsControllerBridge");
        // The picture is written to an ormma folder in the cache directory under the given name,
        // and the page is then told where it is.
        assets.takePicture("photo.jpg");
        settle();
        File cached = new File(activity.getCacheDir(), "ormma/photo.jpg");
        assertTrue(cached.isFile());
        assertEquals("javascript:window.ormmaview.fireAssetReadyEvent('photo.jpg' , 'file://" + cached.getAbsolutePath() + "');", lastScript(view));
    }

    /**
     * The banner's action_type picks how the URL is handled; the client must claim the URL by
     * returning true, and the started intent is consumed so each call sees only its own.
     */
    private Intent click(String banner, String url) throws Exception {
        OrmmaView view = new OrmmaView(activity);
        view.loadBanner(Banner.parseInstance(new JSONObject(banner)));
        assertTrue(shadowOf((WebView) view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        // The start can come after shouldOverrideUrlLoading returns, so the test waits for it.
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clickActionsOpenTheirScreens() throws Exception {
        String landing = server.url("/norlenia/landing.html");
        String picture = server.url("/norlenia/picture.png");
        // open_url opens the Browser activity with the URL in its extra.
        Intent browser = click("{\"src\":\"x\",\"action_type\":\"open_url\"}", landing);
        assertEquals(Browser.class.getName(), browser.getComponent().getClassName());
        assertEquals(landing, browser.getStringExtra(Browser.URL_EXTRA));
        // With inner_open false, a map link leaves the app as a plain ACTION_VIEW intent.
        Intent outside = click("{\"src\":\"x\",\"action_type\":\"open_map\",\"inner_open\":false}", "geo:1,2?q=x");
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        // store_picture opens ImageActivity with the address in url_to_load.
        Intent image = click("{\"src\":\"x\",\"action_type\":\"store_picture\"}", picture);
        assertEquals(picture, image.getStringExtra("url_to_load"));
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        // play_audio and play_video both go to OrmmaActionHandler with the clip address in
        // URL_EXTRA.
        Intent audio = click("{\"src\":\"x\",\"action_type\":\"play_audio\"}", server.url("/norlenia/a.mp3"));
        assertEquals(OrmmaActionHandler.class.getName(), audio.getComponent().getClassName());
        assertEquals(server.url("/norlenia/a.mp3"), audio.getStringExtra(OrmmaActionHandler.URL_EXTRA));
        Intent video = click("{\"src\":\"x\",\"action_type\":\"play_video\"}", server.url("/norlenia/v.mp4"));
        assertEquals(server.url("/norlenia/v.mp4"), video.getStringExtra(OrmmaActionHandler.URL_EXTRA));

        // redirects are followed to the final address, which picks the screen
        server.redirect("/norlenia/click", server.url("/norlenia/click2"));
        server.redirect("/norlenia/click2", picture);
        // The chain ends at a picture, so the image viewer opens even though the action is
        // install_app.
        Intent redirected = click("{\"src\":\"x\",\"action_type\":\"install_app\"}", server.url("/norlenia/click"));
        assertEquals(picture, redirected.getStringExtra("url_to_load"));
        assertEquals(3, server.hits("/norlenia/click").size() + server.hits("/norlenia/picture").size());
        server.redirect("/norlenia/go", landing);
        // An unknown action type falls back to the Browser, opened at the address reached after
        // the redirect.
        Intent page = click("{\"src\":\"x\",\"action_type\":\"unknown\"}", server.url("/norlenia/go"));
        assertEquals(landing, page.getStringExtra(Browser.URL_EXTRA));

        // the page's storePicture opens the image viewer when the picture is there
        OrmmaView opener = new OrmmaView(activity);
        ((OrmmaDisplayController) shadowOf((WebView) opener).getJavascriptInterface("ORMMADisplayControllerBridge")).storePicture(picture);
        // No page-finished or settle is used here; the test waits for the started activity
        // instead.
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(picture, shadowOf(activity).getNextStartedActivity().getStringExtra("url_to_load"));

        // the player: plays full screen, finishes when the clip ends
        OrmmaActionHandler player = Robolectric.buildActivity(OrmmaActionHandler.class, video).setup().get();
        // The VideoView sits inside one wrapper inside the content frame.
        VideoView videoView = (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertFalse(player.isFinishing());
        // Completion fired with a null player must finish the activity.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
