/*
 * Smoke test of the game's start: opens MyActivity1 against a stub server, advances the main
 * looper, waits for the banner to get content, then checks one answer cell per word letter, ten
 * letter tiles across both panel rows and a 300 balance somewhere on screen, and finally hands the
 * activity to Screen.show under the name game.
 */
package com.rennovia.i4pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Screen;
import stubs.StubServer;

/** Start of the game: `mvn -B test -Dtest=GameStartTest` (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStartTest {
    private final StubServer server = StubServer.start().pointSdks();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void gameOpensAtItsLevel() throws Exception {
        MyActivity1 game = Robolectric.buildActivity(MyActivity1.class).setup().get();
        // Advances the main looper 300 ms so work the activity posted with a delay during start-up
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        final ViewGroup banner = game.findViewById(R.id.banner);
        Screen.waitFor(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        assertEquals(game.word.length(), ((ViewGroup) game.findViewById(R.id.answer)).getChildCount());
        assertEquals(10, ((ViewGroup) game.findViewById(R.id.panel_row1)).getChildCount()
                + ((ViewGroup) game.findViewById(R.id.panel_row2)).getChildCount());
        assertTrue(Screen.texts(game.getWindow().getDecorView()).contains("300"));
        Screen.show(game, "game");
    }
}
