/*
 * Tests the static banner view: how it builds requests, shows and rotates banners, reports failed
 * or empty responses, reads XML attributes, and reacts to pause, resume, the close button and
 * dismiss. Events records each listener callback by name so event order can be compared as a list,
 * and the floating layout tests reuse it. The shown and loaded helpers read the HTML last loaded
 * into the view's OrmmaView children, while clock advances the main looper in 100 ms steps during
 * a wait so animations and banner timers progress. TWO_BANNERS is a response with two HTML
 * banners, each with a duration_time of 1.
 */
package com.norlenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norlenia.ormma.OrmmaView;
import com.rennovia.i4pic.R;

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
    /**
     * CopyOnWriteArrayList lets the test read and compare the list while callbacks append to it.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stop() {
        server.stop();
    }

    final AdStaticView.AdListener listener = new Events(events);
    static final String TWO_BANNERS = "{\"banners\":[{\"src\":\"<b>first</b>\",\"duration_time\":1},"
            + "{\"src\":\"<b>second</b>\",\"duration_time\":1}]}";

    /** Records the events an AdListener gets, by name. */
    public static class Events implements AdStaticView.AdListener {
        public final List<String> events;

        public Events(List<String> events) {
            this.events = events;
        }

        public void onClick() { events.add("click"); }
        public void onExpand() { events.add("expand"); }
        public void onExpandClose() { events.add("expandClose"); }
        /**
         * Statuses are recorded by enum name, so RESPONSE_OK and the like sit in the same list as
         * the plain event labels.
         */
        public void onGetResponse(AdResponseStatus code) { events.add(code.name()); }
        public void onReady() { events.add("ready"); }
        public void onResize() { events.add("resize"); }
        public void onResizeClose() { events.add("resizeClose"); }
    }

    /**
     * Returns the HTML of the last visible OrmmaView child: if several are visible the later one
     * wins, and null means none is visible.
     */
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
            // Each check first moves the looper's virtual clock 100 ms, so timers and animations
            // posted there keep advancing while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    @Test
    public void requestsShowsRotatesAndReloads() {
        server.on("/norlenia/mob", 200, TWO_BANNERS);
        AdStaticView view = new AdStaticView(activity, new Dimension(320, 50), "space1");
        activity.setContentView(view);
        view.setListener(listener);
        view.showBanners(new AdRequest.Builder().setAge(30).setGender(AdRequest.Gender.MALE).addKeyword("words").getRequest());
        Screen.waitFor(() -> events.contains("ready"));
        String query = server.hits("/norlenia/mob").get(0).query;
        // The space id, age 30 and Gender.MALE appear in the query as p=space1, age=30 and gen=m.
        assertTrue(query.contains("p=space1") && query.contains("age=30") && query.contains("gen=m"));
        assertEquals("[RESPONSE_OK, ready]", events.toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        clock(() -> shown(view).contains("first"));
        // after its second of showing, the second banner is drawn, rotated in; then the queue is empty: a new request
        clock(() -> events.size() == 3 && shown(view).contains("second"));
        // The stub answers 204 before the queue runs out, so the follow-up request returns no
        // content and the listener reports RESPONSE_EMPTY.
        server.on("/norlenia/mob", 204, "");
        clock(() -> events.contains("RESPONSE_EMPTY"));
        // Two requests in all: one that brought both banners and one sent after they ran out.
        assertEquals(2, server.hits("/norlenia/mob").size());
        assertEquals("[RESPONSE_OK, ready, ready, RESPONSE_EMPTY]", events.toString());
    }

    @Test
    public void pausedAsTheSlideStartsDrawsTheNextBannerOnResume() throws Exception {
        server.on("/norlenia/mob", 200, TWO_BANNERS);
        AdStaticView view = new AdStaticView(activity, new Dimension(320, 50), "space1");
        activity.setContentView(view);
        // Pausing inside onReady stops the view at the moment the first banner's slide begins.
        view.setListener(new Events(events) {
            @Override public void onReady() { super.onReady(); view.pause(); }
        });
        view.showBanners(new AdRequest.Builder().getRequest());
        Screen.waitFor(() -> events.contains("ready"));
        Thread.sleep(1500); // the slide ends and the banner's second passes while paused
        Screen.waitFor(() -> true);
        view.resume();
        // After resume the second banner gets drawn, so time that passed while paused did not lose
        // it.
        Screen.waitFor(() -> loaded(view, "second"));
    }

    /**
     * Unlike shown, this ignores visibility and matches any OrmmaView child whose last loaded HTML
     * contains the text.
     */
    static boolean loaded(AdStaticView view, String text) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof OrmmaView && shadowOf((WebView) child).getLastLoadDataWithBaseURL() != null
                    && shadowOf((WebView) child).getLastLoadDataWithBaseURL().data.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void xmlAttributesCustomUrlAndFailedRequests() {
        // The attributes give a space id, a 300x50 dimension string and autoload; with autoload
        // on, the view sends a request without any showBanners call.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.space_id, "xml-space")
                .addAttribute(R.attr.dimension, "300x50").addAttribute(R.attr.autoload, "true").build();
        AdStaticView xml = new AdStaticView(activity, attrs);
        xml.setListener(listener);
        Screen.waitFor(() -> events.contains("ready"));
        String query = server.hits("/norlenia/mob").get(0).query;
        assertTrue(query, query.contains("p=xml-space") && query.contains("w=300") && query.contains("format=standard"));
        // Width and height may also come as separate attributes; the height of 50 reaches the
        // banner dimension.
        AdStaticView sized = new AdStaticView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.mad_width, "300")
                .addAttribute(R.attr.mad_height, "50").build());
        assertEquals(50, sized.getOptions().getBannerDimension().getHeight());

        // Each case is a status, a body and the first expected event: a server error, unparsable
        // JSON and an empty banners array all give RESPONSE_ERROR, while 204 gives RESPONSE_EMPTY;
        // in every case the view stays GONE.
        String[][] cases = {{"500", "", "RESPONSE_ERROR"}, {"200", "not json", "RESPONSE_ERROR"}, {"200", "{\"banners\":[]}", "RESPONSE_ERROR"},
                {"204", "", "RESPONSE_EMPTY"}};
        for (String[] c : cases) {
            server.on("/custom/ads", Integer.parseInt(c[0]), c[1]);
            events.clear();
            AdStaticView view = new AdStaticView(activity, new Dimension(320, 50), "space1");
            // setUrl replaces the default request address with the stub path.
            view.getOptions().setUrl(server.url("/custom/ads"));
            view.setListener(listener);
            view.showBanners(new AdRequest.Builder().getRequest());
            Screen.waitFor(() -> !events.isEmpty());
            assertEquals(c[2], events.get(0));
            assertEquals(View.GONE, view.getVisibility());
            view.dismiss();
        }
        // Requests to a custom URL arrive without a query string, unlike those to the default
        // address.
        assertEquals(null, server.hits("/custom/ads").get(0).query);
    }

    @Test
    public void closeButtonPauseResumeAndDismiss() throws Exception {
        server.on("/norlenia/mob", 200, TWO_BANNERS);
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        AdStaticView view = new AdStaticView(activity, new Dimension(320, 50), "space1");
        screen.addView(view);
        view.setListener(listener);
        // The close button is enabled before showBanners, and clock waits until it has become
        // visible after ready.
        view.setCloseButtonEnabled(true);
        view.showBanners(new AdRequest.Builder().getRequest());
        clock(() -> events.contains("ready") && AdStaticView.getCloseButton(view).getVisibility() == View.VISIBLE);
        view.pause();
        Thread.sleep(1500); // longer than the banner's second: nothing moves while paused
        Screen.waitFor(() -> true);
        // While paused, the second banner has been loaded into no child.
        assertFalse(loaded(view, "second"));
        view.resume();
        Screen.waitFor(() -> loaded(view, "second"));

        List<View> closed = new CopyOnWriteArrayList<>();
        // With a listener set, a click on the close button is handed to it with the button itself
        // as the argument.
        view.setCloseButtonListener(closed::add);
        AdStaticView.getCloseButton(view).performClick();
        assertEquals(AdStaticView.getCloseButton(view), closed.get(0));
        view.setCloseButtonListener(null);
        AdStaticView.getCloseButton(view).performClick(); // without a listener: dismissed
        assertEquals(0, screen.getChildCount());
        // Dismissal removes the view from its parent and loads about:blank into its first child
        // WebView.
        assertEquals("about:blank", shadowOf((WebView) view.getChildAt(0)).getLastLoadedUrl());
    }
}
