/*
 * Tests Interstial, which downloads an offers XML and a banner image from the StubServer, filters
 * the offers and shows InterstialActivity. It reports readiness or a named error through
 * listeners. load() builds an ad whose error listener feeds a shared list, and item() builds one
 * offer element. Every test waits with Screen.waitFor because results arrive asynchronously.
 */
package com.zalmeNix.adSys.aDIngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.zalmeNix.adSys.R;
import com.zalmeNix.adSys.aDIngine.offerProceses.LanguageRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Screen;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InterstialTest {
    private final StubServer server = StubServer.start().pointSdks();
    /**
     * Filled by the error listener that load() installs; tests wait until it is non-empty.
     */
    private final List<String> errors = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh plain Activity per test serves as the Context and as the activity that starts
        // InterstialActivity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Interstial load() {
        // No start call follows construction, so loading begins here. The listener attached just
        // after still gets errors, because they arrive later.
        final Interstial ad = new Interstial(activity);
        ad.setOnLoadErrorListener(new onLoadErrorListener() {
            @Override
            public void onError(String error) {
                errors.add(error);
            }
        });
        return ad;
    }

    private static String item(String id, String appId, String land, String interval, String image) {
        return "<item id=\"" + id + "\" appId=\"" + appId + "\" land=\"" + land + "\" timeInterval=\"" + interval + "\">"
                + "<imagePortret>" + image + "</imagePortret><imageLandscape>" + image + "</imageLandscape>"
                + "<link>http://offer.example/" + appId + "</link></item>";
    }

    @Test
    public void loadsShowsAndOpensAnOffer() throws Exception {
        final Interstial ad = load();
        // One-element arrays let the anonymous listeners store values that the test reads back.
        final boolean[] ready = {false};
        final String[] shown = {null};
        ad.setOnReadyListener(new onReadyListener() {
            @Override
            public void onReady() {
                // Stores isReady as seen inside the callback, which proves the flag is already set
                // when onReady fires.
                ready[0] = ad.isReady;
            }
        });
        ad.setOnShowAdListener(new onShowAdListener() {
            @Override
            public void onShowAd(String appId) {
                shown[0] = appId;
            }
        });
        // Waits for either outcome, so a load error fails the next assertion instead of hanging.
        Screen.waitFor(() -> ready[0] || !errors.isEmpty());
        assertTrue(ready[0]);
        // The default offers file yields two offers after filtering.
        assertEquals(2, ad.offerItemList.size());
        // The portrait banner is downloaded exactly once during the load.
        assertEquals(1, server.hits("/offers/banner_portrait.png").size());

        ad.showAD();
        // offerItemIndex points at the offer that showAD picked; its appId must match the one
        // onShowAd reported.
        String appId = ad.offerItemList.get(ad.offerItemIndex).appId;
        assertEquals(appId, shown[0]);
        InterstialActivity screen = Screen.next(activity);
        assertEquals(ad.offerItemList.get(ad.offerItemIndex).link, screen.getIntent().getStringExtra("link"));
        assertNotNull(((ImageView) screen.findViewById(R.id.imageBaner)).getDrawable());
        // The screen stores the show time under "<appId>_time", and it must fall within the last
        // minute.
        long time = screen.getSharedPreferences(screen.getPackageName(), Context.MODE_PRIVATE).getLong(appId + "_time", 0);
        assertTrue(System.currentTimeMillis() - time < 60000);

        // Tapping the background opens the offer link as an ACTION_VIEW intent.
        screen.findViewById(R.id.backgroundL).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(ad.offerItemList.get(ad.offerItemIndex).link, open.getDataString());
        // The close button finishes the screen.
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavesOutInstalledForeignAndRecentOffers() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // An installed package drops its offer from the list.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // Marks com.example.recent as shown 30 minutes ago.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong("com.example.recent_time", System.currentTimeMillis() - 30 * 60000).commit();
        String image = server.url("/offers/banner_portrait.png");
        // Four offers, one per rule, and only the free one survives. The installed one is dropped,
        // and so is the one whose land list lacks the device's country. The recent one is dropped
        // because its 60 interval still covers a show 30 minutes ago, while the free one's 10 does
        // not, which fits an interval in minutes.
        server.on("/offers/offers.xml", 200, "<offers>"
                + item("1", "com.example.installed", "US", "0", image)
                + item("2", "com.example.foreign", "RU,DE", "0", image)
                + item("3", "com.example.recent", "US", "60", image)
                + item("4", "com.example.free", "US", "10", image) + "</offers>");
        Interstial ad = load();
        Screen.waitFor(() -> ad.isReady || !errors.isEmpty());
        assertEquals(1, ad.offerItemList.size());
        assertEquals("com.example.free", ad.offerItemList.get(0).appId);
    }

    @Test
    public void reportsEachLoadError() {
        // Each row holds a path, a status, a body and the expected first error. Row 3's item lacks
        // the required attributes and children, which gives a content error. Row 4's only offer
        // targets RU, so filtering leaves nothing.
        String[][] cases = {
                {"/offers/banner_portrait.png", "404", "", "Image download error"},
                {"/offers/offers.xml", "404", "", "xml download error"},
                {"/offers/offers.xml", "200", "<offers><item appId=\"x\"/></offers>", "xml content error"},
                {"/offers/offers.xml", "200", "<offers>" + item("1", "com.example.a", "RU", "0", "x") + "</offers>", "no ad in list"},
        };
        for (String[] c : cases) {
            server.on(c[0], Integer.parseInt(c[1]), c[2]);
            // Cleared before each load, so errors.get(0) is this round's first error.
            errors.clear();
            load();
            Screen.waitFor(() -> !errors.isEmpty());
            assertEquals(c[3], errors.get(0));
        }
        // With the server stopped, the XML request fails to connect, and that is reported with the
        // same text as an HTTP failure.
        server.stop();
        errors.clear();
        load();
        Screen.waitFor(() -> !errors.isEmpty());
        assertEquals("xml download error", errors.get(0));
    }

    @Test
    public void languageRequestStoresTheNetworkCountry() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony shadow supplies the network country, and LanguageRequest stores it
        // upper-cased under savedLand.
        shadowOf(tm).setNetworkCountryIso("de");
        new LanguageRequest(activity);
        assertEquals("DE", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString("savedLand", "XX"));
    }
}
