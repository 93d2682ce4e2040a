/*
 * Exercises the Adman view with its native standard, fullscreen and showcase engines. setUp gives
 * each test a fresh activity holding a new Adman view. load(params, expected) adds all three
 * formats, enables native ads, then initialises, attaches the recorder and loads, and it consumes
 * the first event as the load outcome. The tests then start, stop, click and destroy sections,
 * checking the events list, the hits on the server and the view tree searched by find. SLOT,
 * recorder and find are package-visible so that the other test classes share them.
 */
package ru.pelraro.android.adman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.pelraro.android.adman.core.ui.views.AdTitle;
import ru.pelraro.android.adman.core.ui.views.FSView;
import ru.pelraro.android.adman.core.ui.views.ShowcaseBannerView;
import ru.pelraro.android.adman.core.ui.views.ShowcaseSectionLayout;
import ru.pelraro.android.adman.core.ui.views.StandardBannerView;
import ru.pelraro.android.adman.core.ui.views.controls.AdInfoButton;
import start.Screen;
import stubs.StubServer;

/** The Adman view with its native engines (standard, fullscreen, showcase) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdmanTest {
    /**
     * The tests expect SLOT to answer with ads and EMPTY_SLOT to answer with none.
     */
    static final int SLOT = 6590, EMPTY_SLOT = 6591;
    private final StubServer server = StubServer.start().pointSdks();
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private Adman adman;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adman = new Adman(activity);
        activity.setContentView(adman);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Maps each callback to a short name appended in call order. Because other test classes use it
     * too, they compare the same sequences.
     */
    static AdmanListener recorder(final List<String> events) {
        return new AdmanListener() {
            public void onLoadComplete() { events.add("loadComplete"); }
            public void onNoAd() { events.add("noAd"); }
            public void onLoadError() { events.add("loadError"); }
            public void onError() { events.add("error"); }
            public void onComplete() { events.add("complete"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
        };
    }

    /**
     * Waits only until the list is non-empty, so the load outcome must be the first event.
     * remove(0) consumes it, so later assertions see only events after the load.
     */
    private void load(AdmanParams params, String expected) {
        params.addFormats(new String[] {AdFormat.STANDARD_320x50, AdFormat.FULLSCREEN, AdFormat.SHOWCASE});
        params.setUseNativeAds(true);
        adman.init(params);
        adman.setListener(recorder(events));
        adman.load();
        Screen.waitFor(() -> !events.isEmpty());
        assertEquals(expected, events.remove(0));
    }

    /**
     * Depth-first pre-order search that returns the first match that isShown. That needs the view
     * and every ancestor to be visible and attached. A hidden match is skipped, but its children
     * are still searched. Returns null when nothing matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        // The instanceof test is part of the loop condition, so a plain View is never cast and its
        // loop does not run.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts requests by path prefix. For example, "/adman/log/" also counts the post to
     * "/adman/log/admanmobile/".
     */
    private int hits(String prefix) {
        return server.hits(prefix).size();
    }

    @Test
    public void loadsWithParamsAndReportsNoAdAndLoadErrors() {
        AdmanParams params = new AdmanParams(SLOT, "pad1");
        CustomParams custom = new CustomParams();
        custom.setAge(30);
        custom.setGender(2);
        params.setCustomParams(custom);
        load(params, "loadComplete");
        String body = server.hits("/adman/ad/6590/").get(0).body;
        // The formats are joined with a URL-encoded comma (%2C), in the order addFormats received
        // them.
        for (String field : new String[] {"adman_ver=2.2.5", "pad_id=pad1", "formats=standard_320x50%2Cfullscreen%2Cshowcase", "a=30", "g=2"}) {
            assertTrue(body, body.contains(field));
        }
        // the images of every engine were loaded before onLoadComplete
        assertTrue(hits("/adman/img/") >= 7);

        load(new AdmanParams(EMPTY_SLOT), "noAd");
        adman.start(AdFormat.STANDARD_320x50);
        Screen.waitFor(() -> true);
        // After a noAd result, start produces no event at all.
        assertTrue(events.isEmpty()); // not ready after no ads

        server.on("/adman/ad/6590/", 500, "");
        load(new AdmanParams(SLOT), "loadError");
        // The 1 is the SLOT request from the first load in this test. The other three are the
        // attempts made against the 500 answer.
        assertEquals(1 + 3, server.hits("/adman/ad/6590/").size()); // tried three times
    }

    @Test
    public void anImageThatFailsFailsTheLoad() {
        server.on("/adman/img/banner.png", 404, ""); // the standard banner's image
        load(new AdmanParams(SLOT), "loadError");
    }

    @Test
    public void startsEachSectionByItsEngineThenStopsAndDestroys() throws Exception {
        load(new AdmanParams(SLOT), "loadComplete");
        adman.start(AdFormat.STANDARD_320x50);
        Screen.waitFor(() -> hits("/adman/stat/show") == 1);
        assertNotNull(find(adman, StandardBannerView.class));
        // The standard banner shows the "Реклама" label.
        assertTrue(Screen.texts(adman).contains("Реклама"));

        adman.start("fullscreen");
        Screen.waitFor(() -> hits("/adman/stat/show") == 2);
        // Starting another section stops the running one, and that stop is reported as complete.
        assertEquals(List.of("complete"), events); // the standard banner stopped
        FSView fs = find(adman, FSView.class);
        assertNotNull(fs.getImageView().getDrawable());
        // The second show report names the fullscreen banner in its query.
        assertEquals("b=fs1", server.hits("/adman/stat/show").get(1).query);

        adman.start(AdFormat.SHOWCASE);
        // The showcase adds two show reports, one per row of its two-row list, raising the count
        // from 2 to 4.
        Screen.waitFor(() -> hits("/adman/stat/show") == 4);
        assertNull(find(adman, FSView.class));
        ListView list = find(adman, ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screen.texts(adman).containsAll(List.of("Word Hunt", "Find the hidden words", "Cross Letters")));

        adman.stop();
        Screen.waitFor(() -> true);
        // stop ends the showcase, adding the third complete.
        assertEquals(List.of("complete", "complete", "complete"), events);
        assertNull(find(adman, ShowcaseSectionLayout.class));

        adman.start("nosuchsection");
        // An unknown section reports noAd, at index 3 after the three completes.
        assertEquals("noAd", events.get(3));
        adman.destroy();
        assertTrue(adman.isDestroyed());
        assertEquals(0, adman.getChildCount());
        adman.load();
        Screen.waitFor(() -> true);
        // After destroy, load sends no request, so the count stays at the one from the first load.
        assertEquals(1, server.hits("/adman/ad/").size());
    }

    @Test
    public void startsNoAdWhereNothingCanShowAndShowsTheAgeLabelAgain() {
        // The template takes the banner's id suffix and an optional extra field. Single quotes are
        // swapped for double quotes afterwards, so the JSON needs no escaping. The answer has two
        // standard sizes (the second with an age restriction), a fullscreen banner with no image,
        // and a nativeads section.
        String banner = "{'id':'s%s','type':'banner','image':{'url':'" + server.url("/adman/img/banner.png") + "','width':320,'height':50}%s}";
        server.on("/adman/ad/6590/", 200, ("{'html':'<p>','sections':[{'name':'standard_320x50','banners':[" + String.format(banner, 1, "")
                + "]},{'name':'standard_300x250','banners':[" + String.format(banner, 2, ",'ageRestrictions':'18+'")
                + "]},{'name':'fullscreen','banners':[{'id':'f1','type':'fullscreen'}]},{'name':'nativeads','banners':[{'id':'n1','type':'teaser'}]}]}").replace('\'', '"'));
        load(new AdmanParams(SLOT), "loadComplete");
        adman.start("nativeads"); // no engine for it
        adman.pause();
        adman.start("fullscreen"); // no usable image
        // The nativeads start and the fullscreen start each give one noAd.
        assertEquals(2, Collections.frequency(events, "noAd"));

        adman.start(AdFormat.STANDARD_320x50);
        Screen.waitFor(() -> true);
        adman.start("standard_300x250"); // the same view, now with an age restriction
        Screen.waitFor(() -> true);
        assertTrue(Screen.texts(adman).contains("18+"));
        events.clear();
        load(new AdmanParams(SLOT), "loadComplete"); // asked after any error report
        // Zero log hits means neither noAd case nor the switch between standard sizes posted an
        // error report.
        assertEquals(0, hits("/adman/log/"));
    }

    @Test
    public void aBannerRemovedBeforeItWasSeenIsNotReportedShown() {
        load(new AdmanParams(SLOT), "loadComplete");
        // The scroll moves the banner out of sight before it starts, so it is stopped without
        // having been seen.
        adman.scrollTo(0, 10000); // the banner out of sight
        adman.start(AdFormat.STANDARD_320x50);
        Screen.waitFor(() -> true);
        adman.stop();
        Screen.waitFor(() -> true);
        events.clear();
        load(new AdmanParams(SLOT), "loadComplete"); // asked after any show report
        // Reloading waits for a full server round trip before this count is taken.
        assertEquals(0, hits("/adman/stat/show"));
    }

    @Test
    public void clicksCloseAndDebugButton() {
        load(new AdmanParams(SLOT), "loadComplete");
        adman.start(AdFormat.STANDARD_320x50);
        find(adman, StandardBannerView.class).performClick();
        Screen.waitFor(() -> hits("/adman/stat/click") == 1);
        // The click report names the clicked banner in its query.
        assertEquals("b=std1", server.hits("/adman/stat/click").get(0).query);
        assertEquals(List.of("click"), events);
        Intent target = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(server.url("/adman/landing/std1"), target.getDataString());

        adman.start("fullscreen");
        FSView fs = find(adman, FSView.class);
        // The info button opens the info URL without adding any event.
        find(fs, AdInfoButton.class).performClick();
        assertEquals(server.url("/adman/info"), shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        fs.getImageView().performClick();
        fs.getCloseButton().performClick();
        // close in the app's layout: onClose, then the ad completes once
        assertEquals(List.of("click", "complete", "click", "close", "complete"), events);
        assertNull(find(adman, FSView.class));

        adman.start(AdFormat.SHOWCASE);
        ListView list = find(adman, ListView.class);
        // The list must be measured and laid out to create its row views. Without that,
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        ShowcaseBannerView row = (ShowcaseBannerView) list.getChildAt(0);
        // Child 1 of the row is its notification bubble, which is visible until the row is
        // clicked.
        assertEquals(View.VISIBLE, ((ViewGroup) row).getChildAt(1).getVisibility()); // notification bubble
        list.performItemClick(row, 0, 0);
        // Two clicks came earlier, from the standard banner and the fullscreen image, so the
        // showcase row's click is the third.
        Screen.waitFor(() -> hits("/adman/stat/click") == 3);
        assertEquals(View.GONE, ((ViewGroup) row).getChildAt(1).getVisibility());
        assertEquals("b=sc1", server.hits("/adman/stat/click").get(2).query);
    }

    @Test
    public void showsSectionsInADialogWhenNotInTheAppLayout() {
        AdmanParams params = new AdmanParams(SLOT);
        // With the app layout off, sections open in dialogs, and the appwall title is shown in the
        // showcase title bar.
        params.setUseAppLayout(false);
        params.setAppwallTitle("Games");
        load(params, "loadComplete");
        adman.start("fullscreen");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), FSView.class));
        // The fullscreen view is found only inside the dialog, not in the Adman view.
        assertNull(find(adman, FSView.class));

        adman.start(AdFormat.SHOWCASE);
        // Starting the showcase dismisses the fullscreen dialog and opens a new one.
        assertFalse(dialog.isShowing());
        dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        assertTrue(Screen.texts(decor).contains("Games"));
        AdTitle title = find(decor, AdTitle.class);
        title.getChildAt(1).performClick(); // the title bar's close
        Screen.waitFor(() -> true);
        assertFalse(dialog.isShowing());
        // One complete is for the fullscreen ad, which stopped when the showcase started, and one
        // is for the closed showcase.
        assertEquals(List.of("complete", "complete"), events);
        // the list went back into the view
        assertTrue(adman.getChildAt(adman.getChildCount() - 1) instanceof ShowcaseSectionLayout);
    }
}
