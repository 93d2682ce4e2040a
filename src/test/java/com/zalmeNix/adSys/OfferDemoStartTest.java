/*
 * Starts the offer demo's MyActivity against the StubServer and waits for its Interstial to load.
 * It then checks that the demo opened the offer screen with a banner image and toasted the shown
 * appId. Finally it renders the screen through Screen.show.
 */
package com.zalmeNix.adSys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.zalmeNix.adSys.aDIngine.InterstialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import start.Screen;
import stubs.StubServer;

/** Start of the offer demo: `mvn -B test -Dtest=OfferDemoStartTest` (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfferDemoStartTest {
    private final StubServer server = StubServer.start().pointSdks();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void demoShowsTheOfferInterstitial() throws Exception {
        MyActivity demo = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The test only waits for isReady; opening the ad screen is left to the demo itself.
        Screen.waitFor(() -> demo.interstial.isReady);

        InterstialActivity ad = Screen.next(demo);
        assertNotNull(ad);
        assertNotNull(((ImageView) ad.findViewById(R.id.imageBaner)).getDrawable());
        // The toast text is "showed appId" followed by the id with no separator, so an appId of x
        // gives "showed appIdx".
        assertEquals("showed appId" + ad.getIntent().getStringExtra("appId"), ShadowToast.getTextOfLatestToast());
        Screen.show(ad, "offer-demo");
    }
}
