/*
 * Tests AdmanAdapter against the StubServer. adapter() initialises one with the application
 * context and params and attaches a listener that adds "update" or "error ..." to results.
 * update() clears results, calls update and waits for the first report. The tests read sections
 * from the fetched JSON, check cached against forced fetches, count statistics hits per banner and
 * confirm that destroy drops the data.
 */
package ru.pelraro.android.adman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import start.Screen;
import stubs.StubServer;

/** AdmanAdapter, the data-only access to a slot, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdmanAdapterTest {
    private final StubServer server = StubServer.start().pointSdks();
    /**
     * Filled by the listener and cleared by update(), so it holds only the latest call's reports.
     */
    private final List<String> results = new ArrayList<>();
    private final AdmanAdapter.UpdateListener listener = new AdmanAdapter.UpdateListener() {
        public void onError(String error) {
            results.add("error " + error);
        }

        public void onUpdate() {
            results.add("update");
        }
    };

    @After
    public void stop() {
        server.stop();
    }

    private AdmanAdapter adapter(AdmanParams params) {
        AdmanAdapter adapter = new AdmanAdapter();
        adapter.init(RuntimeEnvironment.getApplication(), params);
        adapter.setUpdateListener(listener);
        return adapter;
    }

    /**
     * Waits for at least one report, so a call answered from the cache has to report as well.
     */
    private void update(AdmanAdapter adapter, boolean force) {
        results.clear();
        adapter.update(force);
        Screen.waitFor(() -> !results.isEmpty());
    }

    /**
     * Collects the query of each hit on a path, in arrival order.
     */
    private List<String> queries(String path) {
        List<String> list = new ArrayList<>();
        for (StubServer.Hit hit : server.hits(path)) {
            list.add(hit.query);
        }
        return list;
    }

    @Test
    public void updatesReadsAndReports() {
        AdmanAdapter adapter = adapter(new AdmanParams(AdmanTest.SLOT));
        assertFalse(adapter.hasData());
        update(adapter, false);
        // One update gives exactly one report.
        assertEquals(List.of("update"), results);
        assertTrue(adapter.getData().contains("\"sections\""));
        AppwallSection showcase = adapter.getAppwallSections().get(0);
        assertEquals(showcase, adapter.getAppwallSection("showcase"));
        assertEquals(2, showcase.getBannersCount());
        // Appwall and fullscreen lookups are separate, so the fullscreen section is not found as
        // an appwall section.
        assertNull(adapter.getAppwallSection("fullscreen"));
        assertEquals(1, adapter.getFullscreenSections().size());
        assertEquals("fs1", adapter.getFullscreenSection("fullscreen").getBanners().get(0).getId());

        // fresh data is answered from the cache, a forced update asks the server again
        update(adapter, false);
        // The second, non-forced call made no new request.
        assertEquals(1, server.hits("/adman/ad/").size());
        update(adapter, true);
        assertEquals(2, server.hits("/adman/ad/").size());

        // These calls send six statistics hits. They are shows of sc1, sc2 and std1, clicks on sc1
        // and sc2 (the latter from handleClick), and std1's install event. The unknown banner id
        // sends nothing.
        adapter.adShowsHandler("sc1");
        adapter.adShowsHandler(new String[] {"sc2", "std1"}, "uid");
        adapter.adClickHandler("sc1", "uid");
        adapter.eventHandler("std1", new String[] {"install"});
        adapter.adShowsHandler("nosuchbanner");
        adapter.handleClick(showcase.getBanner("sc2"));
        Screen.waitFor(() -> server.hits("/adman/stat/").size() == 6);
        assertEquals(List.of("b=sc1", "b=sc2", "b=std1"), queries("/adman/stat/show"));
        assertEquals(List.of("b=sc1", "b=sc2"), queries("/adman/stat/click"));
        assertEquals(List.of("b=std1&e=install"), queries("/adman/stat/event"));
        Application app = RuntimeEnvironment.getApplication();
        // handleClick also opens the banner's landing URL as an activity started from the
        // application.
        assertEquals(server.url("/adman/landing/sc2"), shadowOf(app).getNextStartedActivity().getDataString());

        Map<String, String> device = adapter.getDeviceParams();
        assertEquals("Android", device.get("os"));
        assertEquals(app.getPackageName(), device.get("app_id"));
        // w is the screen width in pixels, as a decimal string.
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), device.get("w"));

        adapter.destroy();
        assertTrue(adapter.isDestroyed());
        // After destroy there is no data.
        assertFalse(adapter.hasData());
    }

    @Test
    public void expiredDataIsFetchedAgainAndFailuresEndInOnError() {
        AdmanParams params = new AdmanParams(AdmanTest.SLOT);
        // A negative cache period makes stored data stale at once, so every update fetches again.
        params.setCachePeriod(-1);
        AdmanAdapter adapter = adapter(params);
        update(adapter, false);
        update(adapter, false);
        // The second update still reports exactly one update.
        assertEquals(List.of("update"), results);
        assertEquals(2, server.hits("/adman/ad/").size());

        // Breaks this slot's response body so that JSON parsing fails.
        server.on("/adman/ad/6590/", 200, "{not json");
        update(adapter, true);
        // The error text starts with "JSON error".
        assertTrue(results.get(0), results.get(0).startsWith("error JSON error"));
        // The single forced update made three more requests before reporting the error.
        assertEquals(2 + 3, server.hits("/adman/ad/").size());
        // A failed update leaves no data, even though earlier data had loaded.
        assertFalse(adapter.hasData());
    }
}
