/*
 * Drives the Adman banner adapter the way the mediation SDK would: it builds the adapter by class
 * name through reflection, calls loadBanner with empty extras, and records each listener callback
 * as a string so the order of callbacks can be asserted as one list. The single test takes the
 * adapter through several steps in order: a refusal when config has no pad id, a load whose
 * request carries the pad id, a show hit, a click, invalidation, and then a NO_FILL load after
 * config changes its first argument. The static config call sets state that every later load in
 * the test reads.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.android.adman.ads.AdmanView;
import ru.pelraro.android.adman.ads.mediation.AdmanMopubCustomEventBanner;
import ru.pelraro.android.adman.core.ui.views.StandardBannerView;
import start.Screen;
import stubs.StubServer;

/** The test plays MoPub's part (its package): it loads the adapter by class name and calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdmanMopubCustomEventBannerTest {
    private final StubServer server = StubServer.start().pointSdks();
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private View bannerView;
    /**
     * Each callback appends a fixed label, and onBannerLoaded also keeps the view, so one list
     * shows both which callbacks came and in what order.
     */
    private final CustomEventBanner.CustomEventBannerListener listener = new CustomEventBanner.CustomEventBannerListener() {
        public void onBannerLoaded(View view) { bannerView = view; events.add("loaded"); }
        public void onBannerFailed(MoPubErrorCode errorCode) { events.add("failed " + errorCode); }
        public void onBannerClicked() { events.add("clicked"); }
        public void onLeaveApplication() { events.add("leave"); }
    };

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Events is cleared before loadBanner so each call's result stands alone, and the wait ends on
     * the first callback of any kind, so both a load and a failure return. If loadBanner throws,
     * the exception leaves before the wait, which is what the assertThrows below relies on.
     */
    private CustomEventBanner load() throws Exception {
        CustomEventBanner banner = (CustomEventBanner) Class.forName("ru.pelraro.android.adman.ads.mediation.AdmanMopubCustomEventBanner")
                .getDeclaredConstructor().newInstance();
        events.clear();
        banner.loadBanner(activity, listener, new HashMap<>(), new HashMap<>());
        Screen.waitFor(() -> !events.isEmpty());
        return banner;
    }

    @Test
    public void loadsShowsClicksAndInvalidatesTheAdmanBanner() throws Exception {
        AdmanMopubCustomEventBanner.config(6590, null); // no pad id: not configured
        IllegalStateException refused = assertThrows(IllegalStateException.class, this::load);
        assertEquals("You should call AdmanMopubCustomEventBanner.config method first", refused.getMessage());

        AdmanMopubCustomEventBanner.config(6590, "pad1");
        CustomEventBanner banner = load();
        assertEquals(List.of("loaded"), events);
        assertTrue(server.hits("/adman/ad/6590/").get(0).body.contains("pad_id=pad1"));
        AdmanView view = (AdmanView) bannerView;
        activity.setContentView(view); // MoPub puts the started banner on screen
        Screen.waitFor(() -> server.hits("/adman/stat/show").size() == 1);
        ((StandardBannerView) view.getChildAt(0)).performClick(); // started before MoPub got it
        assertEquals(List.of("loaded", "clicked", "leave"), events);

        // After onInvalidate the view handed out on load has no children, so the banner inside it
        // has been removed.
        banner.onInvalidate();
        assertEquals(0, view.getChildCount());

        // Only the first config argument changes here, and the next load ends in NO_FILL; events
        // holds only that failure because load cleared it first.
        AdmanMopubCustomEventBanner.config(6591, "pad1");
        load();
        assertEquals(List.of("failed NO_FILL"), events);
    }
}
