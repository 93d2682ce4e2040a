/*
 * Tests the native ad types, the appwall with its engine, EnginesFactory and NewsFeedAdView. setUp
 * gives each test a fresh activity and empties ImageCache. The generic recorder logs load
 * outcomes, and load() clears the events, loads any AdmanAd and returns the first event. Ads take
 * the application as their context, while views use the activity. The tests check request bodies,
 * image hit counts, the engine the factory picks for each ad and container, and the texts and
 * layout of news-feed rows.
 */
package ru.pelraro.android.adman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.android.adman.ads.AdmanView;
import ru.pelraro.android.adman.core.AbstractNativeAd;
import ru.pelraro.android.adman.core.StandardAd;
import ru.pelraro.android.adman.core.engines.ActivityAdEngine;
import ru.pelraro.android.adman.core.engines.AppwallAdEngine;
import ru.pelraro.android.adman.core.engines.StandardAdEngine;
import ru.pelraro.android.adman.core.factories.EnginesFactory;
import ru.pelraro.android.adman.core.models.banners.NativeAdBanner;
import ru.pelraro.android.adman.core.ui.views.ShowcaseBannerView;
import ru.pelraro.android.adman.core.utils.ImageCache;
import ru.pelraro.android.adman.nativeads.NativeAppwallAd;
import ru.pelraro.android.adman.nativeads.NativeCommonAd;
import ru.pelraro.android.adman.nativeads.NativeImageAd;
import ru.pelraro.android.adman.nativeads.views.NewsFeedAdView;
import start.Screen;
import stubs.StubServer;

/** Native ads, the appwall with its engine, the engines factory and the news-feed view, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * NATIVE_SLOT answers with native banners and WALL_SLOT with appwall sections.
     */
    static final int NATIVE_SLOT = 6592, WALL_SLOT = 6593;
    private final StubServer server = StubServer.start().pointSdks();
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Because the cache is emptied, each image is fetched from the server, which makes the
        // exact hit counts below hold.
        ImageCache.getCache().evictAll(); // every image comes from the stand-in
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * For a NativeCommonAd the load entry carries the banner type, so "load teaser" shows which
     * banner was chosen.
     */
    private <A> AbstractNativeAd.NativeAdListener<A> recorder() {
        return new AbstractNativeAd.NativeAdListener<A>() {
            public void onLoad(A ad) { events.add(ad instanceof NativeCommonAd ? "load " + ((NativeCommonAd) ad).getType() : "load"); }
            public void onNoAd(String reason, A ad) { events.add("noAd " + reason); }
        };
    }

    /**
     * Returns the first event only, after clearing what the previous load left behind.
     */
    private String load(ru.pelraro.android.adman.core.AdmanAd ad) {
        events.clear();
        ad.load();
        Screen.waitFor(() -> !events.isEmpty());
        return events.get(0);
    }

    private int hits(String path) {
        return server.hits(path).size();
    }

    @Test
    public void nativeAdsLoadTheirBannerAndItsImages() {
        NativeCommonAd common = new NativeCommonAd(NATIVE_SLOT, "http://page", app);
        common.setListener(this.<NativeCommonAd>recorder());
        assertEquals("load teaser", load(common));
        // The common ad asks for the banner, promo and teaser formats, joined with URL-encoded
        // commas.
        assertTrue(server.hits("/adman/ad/").get(0).body.contains("formats=banner%2Cpromo%2Cteaser"));
        ImageView icon = new ImageView(activity), image = new ImageView(activity);
        common.loadIconToView(icon);
        common.loadImageToView(image);
        Screen.waitFor(() -> icon.getDrawable() != null && image.getDrawable() != null);
        assertEquals(1, hits("/adman/img/nicon_web.png"));
        // The icon and the image are each fetched exactly once.
        assertEquals(1, hits("/adman/img/nimage_teaser.png"));

        // the image ad takes no teaser: the promo after it
        NativeImageAd imageAd = new NativeImageAd(NATIVE_SLOT, "http://page", app);
        imageAd.setListener(this.<NativeImageAd>recorder());
        assertEquals("load", load(imageAd));
        ImageView promo = new ImageView(activity);
        imageAd.loadImageToView(promo);
        Screen.waitFor(() -> promo.getDrawable() != null);
        assertEquals(1, hits("/adman/img/nimage_promo.png"));

        NativeCommonAd none = new NativeCommonAd(AdmanTest.EMPTY_SLOT, "http://page", app);
        none.setListener(this.<NativeCommonAd>recorder());
        assertEquals("noAd No ad", load(none));
        // Without a loaded banner the type stays null.
        assertNull(none.getType());
    }

    @Test
    public void appwallShowsItsSectionsAndTheFactoryPicksEachEngine() {
        NativeAppwallAd wall = new NativeAppwallAd(WALL_SLOT, app);
        wall.setListener(this.<NativeAppwallAd>recorder());
        assertEquals("load", load(wall));
        // The appwall asks for the appwall format only.
        assertTrue(server.hits("/adman/ad/").get(0).body.contains("formats=appwall"));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ActivityAdEngine engine = EnginesFactory.getActivityAdEngine(wall, container, app);
        assertTrue(engine instanceof AppwallAdEngine);
        engine.start();
        // Starting the appwall engine gives three show reports.
        Screen.waitFor(() -> hits("/adman/stat/show") == 3);
        ListView games = AdmanTest.find(container, ListView.class);
        assertEquals(2, games.getAdapter().getCount());
        assertTrue(Screen.texts(container).containsAll(List.of("Word Hunt", "Cross Letters", "Dictionary")));
        ShowcaseBannerView row = (ShowcaseBannerView) games.getChildAt(0);
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility()); // the notification bubble
        games.performItemClick(row, 0, 0);
        Screen.waitFor(() -> hits("/adman/stat/click") == 1);
        // The row click reports the clicked game, hides the bubble and opens its landing URL.
        assertEquals("b=g1", server.hits("/adman/stat/click").get(0).query);
        assertEquals(View.GONE, row.getChildAt(1).getVisibility());
        assertEquals(server.url("/adman/landing/g1"), shadowOf(app).getNextStartedActivity().getDataString());
        engine.destroy();
        // destroy removes everything the engine added to the container.
        assertEquals(0, container.getChildCount());

        StandardAd standard = new StandardAd(new AdmanParams(AdmanTest.SLOT), false, app);
        // The factory gives a StandardAd a StandardAdEngine only when the container is an
        // AdmanView. For a NativeCommonAd it gives no engine in a plain container.
        assertTrue(EnginesFactory.getActivityAdEngine(standard, new AdmanView(activity), app) instanceof StandardAdEngine);
        assertNull(EnginesFactory.getActivityAdEngine(standard, container, app)); // not in an AdmanView
        assertNull(EnginesFactory.getActivityAdEngine(new NativeCommonAd(NATIVE_SLOT, null, app), container, app));

        NativeAppwallAd empty = new NativeAppwallAd(AdmanTest.EMPTY_SLOT, app);
        empty.setListener(this.<NativeAppwallAd>recorder());
        // An empty appwall slot gives noAd with the message "No ad".
        assertEquals("noAd No ad", load(empty));
    }

    @Test
    public void newsFeedViewShowsAWebAndAStoreBanner() {
        AdmanAdapter adapter = new AdmanAdapter();
        adapter.init(app, new AdmanParams(NATIVE_SLOT));
        // hasData is what the wait checks before the banners are read. Banner 0 is a web banner
        // and banner 1 is a store banner.
        adapter.update(true);
        Screen.waitFor(adapter::hasData);
        List<NativeAdBanner> banners = adapter.getDB().getSection("nativeads").getBanners();
        LinearLayout feed = new LinearLayout(activity);
        feed.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(feed);

        NewsFeedAdView web = new NewsFeedAdView(activity);
        feed.addView(web);
        web.setBanner(banners.get(0));
        // A web banner shows its domain and "Open", with no stars.
        assertEquals(List.of("Реклама", "12+", "Word Hunt", "wordhunt.example", "Open"), Screen.texts(web));
        assertFalse(web.getStarsView().isShown());
        // the icon's placeholder until it has loaded
        assertEquals(0xffeeeeee, ((ColorDrawable) web.getIconImageView().getBackground()).getColor());
        web.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With a width of exactly 320 and no height limit, the icon measures 64 wide.
        assertEquals(64, web.getIconImageView().getMeasuredWidth());
        Screen.waitFor(() -> web.getIconImageView().getDrawable() != null);
        assertTrue(web.getCtaButton().getBackground() instanceof StateListDrawable);

        NewsFeedAdView store = new NewsFeedAdView(activity);
        feed.addView(store);
        store.setBanner(banners.get(1));
        // A store banner shows a count, an in-app purchases note and "Install", with stars.
        assertEquals(List.of("Реклама", "0+", "Cross Letters", "1234", "Contains in-app purchases", "Install"), Screen.texts(store));
        assertTrue(store.getStarsView().isShown());
        assertEquals(258, ((View) store.getStarsView().getParent().getParent()).getId()); // in the labels
        Screen.waitFor(() -> store.getIconImageView().getDrawable() != null);

        NewsFeedAdView again = new NewsFeedAdView(activity);
        again.setupView(banners.get(0));
        // setUp emptied the cache and the first view has since loaded this icon, so setupView
        // finds it at once without the view being attached.
        assertNotNull(again.getIconImageView().getDrawable()); // a loaded icon at once
    }
}
