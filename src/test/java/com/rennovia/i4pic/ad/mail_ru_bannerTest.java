package com.rennovia.i4pic.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.rennovia.i4pic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ru.pelraro.android.adman.Adman;
import ru.pelraro.android.adman.core.ui.views.StandardBannerView;
import start.Screen;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class mail_ru_bannerTest {
    private final StubServer server = StubServer.start().pointSdks();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheBannerOnTheBoardAndFollowsTheActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.main);
        mail_ru_banner banner = new mail_ru_banner(activity);
        final Adman adman = (Adman) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        Screen.waitFor(() -> adman.getChildCount() > 0 && adman.getChildAt(0) instanceof StandardBannerView
                && !server.hits("/adman/stat/show").isEmpty());
        assertEquals("/adman/ad/6590/", server.hits("/adman/ad/").get(0).path);
        assertTrue(server.hits("/adman/ad/").get(0).body.contains("formats=standard_320x50"));
        assertTrue(Screen.texts(adman).contains("Реклама"));
        Screen.show(activity, "adman-board-banner");

        banner.onPause();
        banner.onResume();
        banner.onDestroy();
        assertTrue(adman.isDestroyed());
    }
}
