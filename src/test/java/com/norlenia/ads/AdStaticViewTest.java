package com.norlenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.norlenia.ormma.OrmmaView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Screen;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdStaticViewTest {
    private final StubServer server = StubServer.start().pointSdks();
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stop() {
        server.stop();
    }

    public final AdStaticView.AdListener listener = new AdStaticView.AdListener() {
        public void onClick() { events.add("click"); }
        public void onExpand() { events.add("expand"); }
        public void onExpandClose() { events.add("expandClose"); }
        public void onGetResponse(AdResponseStatus code) { events.add(code.name()); }
        public void onReady() { events.add("ready"); }
        public void onResize() { events.add("resize"); }
        public void onResizeClose() { events.add("resizeClose"); }
    };

    static String shown(AdStaticView view) {
        OrmmaView active = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof OrmmaView && child.getVisibility() == View.VISIBLE) {
                active = (OrmmaView) child;
            }
        }
        return active == null ? null : shadowOf((WebView) active).getLastLoadDataWithBaseURL().data;
    }

    /** Waits, letting the animations run on the looper's clock. */
    static void clock(java.util.function.BooleanSupplier done) {
        Screen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    @Test
    public void requestsShowsRotatesAndReloads() {
        server.on("/norlenia/mob", 200, "{\"banners\":[{\"src\":\"<b>first</b>\",\"duration_time\":1},"
                + "{\"src\":\"<b>second</b>\",\"duration_time\":1}]}");
        AdStaticView view = new AdStaticView(activity, new Dimension(320, 50), "space1");
        activity.setContentView(view);
        view.setListener(listener);
        view.showBanners(new AdRequest.Builder().setAge(30).setGender(AdRequest.Gender.MALE).addKeyword("words").getRequest());
        Screen.waitFor(() -> events.contains("ready"));
        String query = server.hits("/norlenia/mob").get(0).query;
        assertTrue(query.contains("p=space1") && query.contains("age=30") && query.contains("gen=m"));
        assertEquals("[RESPONSE_OK, ready]", events.toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        clock(() -> shown(view).contains("first"));
        // after its second of showing, the second banner is drawn, rotated in; then the queue is empty: a new request
        clock(() -> events.size() == 3 && shown(view).contains("second"));
        server.on("/norlenia/mob", 204, "");
        clock(() -> events.contains("RESPONSE_EMPTY"));
        assertEquals(2, server.hits("/norlenia/mob").size());
        assertEquals("[RESPONSE_OK, ready, ready, RESPONSE_EMPTY]", events.toString());
    }
}
