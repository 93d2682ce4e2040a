/*
 * Tests AdmanView, which shows a slot's standard ad. setUp places a fresh view in an activity and
 * records load, noAd with its message, and click. load() clears the events, loads, waits for the
 * first event and returns it, so each call checks exactly one load outcome. The tests follow a
 * view through init, load, start, click and destroy, and check its cache flag, through the server
 * hits and the view's children.
 */
package ru.pelraro.android.adman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.android.adman.ads.AdmanView;
import ru.pelraro.android.adman.core.ui.views.StandardBannerView;
import start.Screen;
import stubs.StubServer;

/** AdmanView: a slot's standard ad shown through StandardAdEngine, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdmanViewTest {
    private final StubServer server = StubServer.start().pointSdks();
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private AdmanView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AdmanView(activity);
        activity.setContentView(view);
        view.setListener(new AdmanView.AdmanViewListener() {
            public void onLoad(AdmanView v) { events.add("load"); }
            public void onNoAd(String message, AdmanView v) { events.add("noAd " + message); }
            public void onClick(AdmanView v) { events.add("click"); }
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns only the first event. Events that arrive later stay in the list until the next call
     * clears it.
     */
    private String load() {
        events.clear();
        view.load();
        Screen.waitFor(() -> !events.isEmpty());
        return events.get(0);
    }

    @Test
    public void loadsShowsOnStartClicksAndDestroys() {
        CustomParams custom = new CustomParams();
        custom.setAge(30);
        // The last argument turns the cache off here. The second test sets it to true.
        view.init(AdmanTest.SLOT, "pad1", custom, false);
        assertEquals("load", load());
        String body = server.hits("/adman/ad/6590/").get(0).body;
        // The request carries only the standard 320x50 format.
        for (String field : new String[] {"pad_id=pad1", "formats=standard_320x50", "a=30"}) {
            assertTrue(body, body.contains(field));
        }
        assertEquals(0, view.getChildCount()); // shown on start only
        view.start();
        Screen.waitFor(() -> server.hits("/adman/stat/show").size() == 1);
        StandardBannerView banner = AdmanTest.find(view, StandardBannerView.class);
        // The standard banner shows both its age label and the ad label.
        assertTrue(Screen.texts(view).containsAll(List.of("12+", "Реклама")));

        banner.performClick();
        Screen.waitFor(() -> server.hits("/adman/stat/click").size() == 1);
        assertEquals(List.of("load", "click"), events);
        assertEquals(server.url("/adman/landing/std1"), shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        // a second load asks the server again (no cache); start shows the new ad in place of the old
        assertEquals("load", load());
        view.start();
        // Two ad requests in total, and start leaves one child: the new banner replaced the old
        // one.
        assertEquals(2, server.hits("/adman/ad/").size());
        assertEquals(1, view.getChildCount());

        view.destroy();
        assertEquals(0, view.getChildCount());
        view.load();
        view.start();
        Screen.waitFor(() -> true);
        // After destroy, load and start send no request, so the count stays at 2.
        assertEquals(2, server.hits("/adman/ad/").size());
    }

    @Test
    public void reportsNoAdAndUsesTheCacheWhenAsked() {
        // This call comes before init and records no event. The clear in load() below would remove
        // one anyway.
        view.load(); // before init: nothing to load
        view.init(AdmanTest.EMPTY_SLOT, null, null, false);
        // An empty slot gives noAd with the message "No ad", and start then adds no child.
        assertEquals("noAd No ad", load());
        view.start();
        assertEquals(0, view.getChildCount());

        server.on("/adman/ad/6590/", 200, "{\"sections\": [{\"name\": \"standard_320x50\", \"banners\": [{\"id\": \"x\", \"type\": \"banner\","
                + " \"image\": {\"url\": \"" + server.url("/adman/img/missing.png") + "\", \"width\": 320, \"height\": 50}}]}]}");
        view.init(AdmanTest.SLOT, "pad1", null, false);
        // A banner whose image fails to load also gives noAd, with the message "Banner image not
        // loaded".
        assertEquals("noAd Banner image not loaded", load());

        server.pointSdks(); // the slot's own answer again
        view.init(AdmanTest.SLOT, "pad1", null, true);
        assertEquals("load", load());
        assertEquals("load", load());
        // The two earlier requests are the empty slot and the failing image. With the cache on,
        // only one of the two loads reaches the server.
        assertEquals(2 + 1, server.hits("/adman/ad/").size()); // the second load took the fresh data
        view.start();
        assertNotNull(AdmanTest.find(view, StandardBannerView.class));
    }
}
