/*
 * Starts the banner demo's MyActivity and completes its page load by hand. It checks that the
 * banner sits in the R.id.fragment container and shows banner.html after one config fetch. The
 * test then renders the screen and clicks the demo's button. That fetches the config again and
 * shows the banner as a dialog fragment tagged static_banner.
 */
package com.zalvotix.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvotix.adv.fragments.StaticBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import start.Screen;
import stubs.StubServer;

/** Start of the banner demo app: `mvn -B test -Dtest=AdvStartTest` (README). */
@RunWith(AdvTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvStartTest {
    private final StubServer server = StubServer.start().pointSdks();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bannerLoadsAndShowsInTheContainerAndTheButtonReloadsIt() throws Exception {
        // Clears the static banner so this activity fetches a fresh config.
        AdvPage.reset();
        MyActivity demo = Robolectric.buildActivity(MyActivity.class).setup().get();
        AdvPage.preloaded(AdvPage.banner());

        StaticBanner banner = AdvPage.shown(demo);
        assertNotNull(banner);
        // The banner is not a dialog: it lives inside the container, as the parent check confirms.
        assertFalse(banner.getShowsDialog());
        assertEquals(demo.findViewById(R.id.fragment), banner.getView().getParent());
        assertEquals(server.url("/adv/banner.html"), AdvPage.page(banner));
        assertEquals(1, server.hits("/adv/config/test_dev").size());
        Screen.show(demo, "adv-demo");
        // Printed because the rendered image shows no page content.
        System.out.println("[adv-demo] banner in the container (a WebView draws nothing under Robolectric): "
                + AdvPage.page(banner));

        demo.findViewById(R.id.button).performClick();
        // The reload's page load has to be completed the same way as the first one.
        AdvPage.preloaded(AdvPage.banner());
        assertEquals(2, server.hits("/adv/config/test_dev").size());
        StaticBanner full = (StaticBanner) demo.getSupportFragmentManager().findFragmentByTag("static_banner");
        // The reloaded banner is found by its tag and must be showing as a dialog.
        assertTrue(full.getShowsDialog() && full.getDialog().isShowing());
        assertEquals(server.url("/adv/banner.html"), AdvPage.page(full));
    }
}
