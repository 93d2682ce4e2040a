package com.rennovia.i4pic.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlevex.activities.LorleVexExitPopupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Screen;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class advertiseBoxTest {
    private final StubServer server = StubServer.start().pointSdks();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void backOpensTheExitPopupAndYesLeavesTheGame() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new advertiseBox(game);
        LorleVexExitPopupActivity popup = Screen.next(game);
        popup.findViewById(33).performClick();
        assertFalse(game.isFinishing());

        new advertiseBox(game);
        popup = Screen.next(game);
        popup.findViewById(32).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(game.isFinishing());
    }
}
