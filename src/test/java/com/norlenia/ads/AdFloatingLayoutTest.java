/*
 * Tests the floating ad container that attaches to a ListView, plus the theme, advertising id and
 * location values that go into ad requests. The first test runs once for header and once for
 * footer placement, building a fresh screen each time, and checks that the list gains one header
 * or footer view, that the request uses the floating format, that scroll state changes animate the
 * ad holder and that the close button removes it. The autoload test expects a request without any
 * showBanners call. The last test compares button bitmap pixels per theme and checks that location
 * is sent unless the request disables it.
 */
package com.norlenia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.norlenia.view.floating.FloatingLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Screen;
import stubs.StubServer;
import unnamed.BitmapLoader;

@RunWith(RobolectricTestRunner.class)
public class AdFloatingLayoutTest {
    private final StubServer server = StubServer.start().pointSdks();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void floatsOverTheListInHeaderAndFooter() {
        for (int position : new int[] {FloatingLayout.IN_HEADER, FloatingLayout.IN_FOOTER}) {
            FrameLayout screen = new FrameLayout(activity);
            ListView list = new ListView(activity);
            list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
            screen.addView(list);
            AdFloatingLayout floating = new AdFloatingLayout(activity, new Dimension(320, 50), "floating1", false, false);
            screen.addView(floating);
            activity.setContentView(screen);
            // setupAd runs after the layout is on screen and adds exactly one header or footer
            // view to the list, matching position.
            floating.setupAd(list, position, true);
            assertEquals(1, position == FloatingLayout.IN_HEADER ? list.getHeaderViewsCount() : list.getFooterViewsCount());
            // Each pass gets its own Events list, so the ready check cannot see callbacks from the
            // previous pass.
            AdStaticViewTest.Events events = new AdStaticViewTest.Events(new java.util.concurrent.CopyOnWriteArrayList<>());
            floating.setListener(events);
            floating.showBanners(new AdRequest.Builder().getRequest());
            View ad = floating.findViewById(1000001);
            // clock advances the main looper, so the show animation can finish and the ad reach
            // VISIBLE.
            AdStaticViewTest.clock(() -> events.events.contains("ready") && ad.getVisibility() == View.VISIBLE);
            assertTrue(server.hits("/norlenia/mob").get(0).query.contains("format=floating"));
            // The ad's parent is the holder that the scroll animations and the close click act on;
            // the close button is its second child.
            View holder = (View) ad.getParent();
            View close = ((android.view.ViewGroup) holder).getChildAt(1);
            assertEquals(View.VISIBLE, close.getVisibility());

            // a drag hides the ad, idle brings it back
            floating.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            // Only the presence of an animation on the holder is asserted, for both the drag and
            // the return to idle, not where the animation ends.
            assertNotNull(holder.getAnimation());
            floating.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertNotNull(holder.getAnimation());
            close.performClick();
            // After close the holder is no longer a child of the floating layout, so indexOfChild
            // returns -1.
            assertEquals(-1, floating.indexOfChild(holder));
            // Clearing the hits makes the next pass's get(0) read its own request rather than the
            // first pass's.
            server.hits.clear();
        }
    }

    @Test
    public void loadsByItselfWithAutoload() {
        ListView list = new ListView(activity);
        // With this constructor, which lacks the two boolean arguments, the layout sends a request
        // once setupAd is called.
        AdFloatingLayout floating = new AdFloatingLayout(activity, new Dimension(320, 50), "floating2");
        floating.setupAd(list, FloatingLayout.IN_HEADER, true);
        Screen.waitFor(() -> !server.hits("/norlenia/mob").isEmpty()); // no showBanners call
        String query = server.hits("/norlenia/mob").get(0).query;
        assertTrue(query, query.contains("p=floating2") && query.contains("format=floating"));
    }

    @Test
    public void themeAdvertisingIdAndLocation() {
        // Themes are set globally; the test sets THEME_HOLO_LIGHT again before the requests below.
        AdStyleManager.setCurrentTheme("holo_dark");
        assertEquals(0xff333333, BitmapLoader.getButtonBitmap(activity, BitmapLoader.ButtonIcon.BACK).getPixel(0, 0));
        // An unknown theme name is accepted and gives a back button whose first pixel differs from
        // the holo_dark one.
        AdStyleManager.setCurrentTheme("unknown");
        assertEquals(0xffffffff, BitmapLoader.getButtonBitmap(activity, BitmapLoader.ButtonIcon.BACK).getPixel(0, 0));
        AdStyleManager.setCurrentTheme(AdStyleManager.THEME_HOLO_LIGHT);

        // With the fine location permission and a last known GPS fix, the request gains gps= with
        // latitude and longitude joined by an escaped comma, here 55.75%2C37.62.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AdStaticViewTest.Events events = new AdStaticViewTest.Events(new java.util.concurrent.CopyOnWriteArrayList<>());
        AdStaticView view = new AdStaticView(activity, new Dimension(320, 50), "space1");
        view.setListener(events);
        // The first request waits until the advertising id is stored in the tracking preferences,
        // so the idfa asserted below is already in its query.
        Screen.waitFor(() -> {
            // the advertising id arrives from Play services (stand-in) in the background
            return activity.getSharedPreferences("com.norlenia.prefs.tracking.settings", 0).contains("googleId");
        });
        view.showBanners(new AdRequest.Builder().getRequest());
        Screen.waitFor(() -> !events.events.isEmpty());
        // The second request differs only in disableLocation, which drops the gps parameter.
        AdRequest off = new AdRequest.Builder().getRequest();
        off.disableLocation();
        view.showBanners(off);
        // Hits are read by index: 0 is the request with location, 1 the one without.
        Screen.waitFor(() -> server.hits("/norlenia/mob").size() == 2);
        String with = server.hits("/norlenia/mob").get(0).query;
        String without = server.hits("/norlenia/mob").get(1).query;
        assertTrue(with, with.contains("gps=55.75%2C37.62") && with.contains("uid="));
        assertTrue(with, with.contains("idfa=" + AdvertisingIdClient.getAdvertisingIdInfo(activity).getId()) && with.contains("idfatracking=1"));
        assertTrue(without, !without.contains("gps="));
    }
}
