/*
 * Exercises MyActivity1, a word game, through its views: the level saved for the device language,
 * placing and taking back letters, coin-paid hints, the full-screen picture, the end screen, a
 * first-run survey, offer-wall credit, the exit popup, the banner and the analytics session. Tests
 * reach the screen through shared static helpers that look up tiles and cells by id and click
 * them, and open() must set the locale before the saved level, since the preference key depends on
 * it. Analytics calls are recorded as strings by a shadow and cleared before each test, and
 * tearDown restores the locale and stops the stub server.
 */
package com.rennovia.i4pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlevex.activities.LorleVexExitPopupActivity;
import com.rennovia.i4pic.ad.ShadowFlurryAgent;
import com.tapjoy.TapjoyOfferWall;
import com.tapjoy.TapjoyOfferWallActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.android.adman.Adman;
import ru.pelraro.android.adman.core.ui.views.StandardBannerView;
import start.Screen;
import stubs.StubServer;

/**
 * The analytics agent is replaced by ShadowFlurryAgent, which records calls; its package must be
 * instrumented for the shadow to apply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlurryAgent.class, instrumentedPackages = "com.flurry.android")
public class MyActivity1Test {
    private final StubServer server = StubServer.start().pointSdks();
    /**
     * Captured at construction so tearDown can restore the default locale that open() changes.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // The recorded list is static, so it is emptied to keep earlier tests' calls out of the
        // contains and last-element checks.
        ShadowFlurryAgent.calls.clear();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        server.stop();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the game at level in the language's folder, as a new player of that device. */
    static ActivityController<MyActivity1> open(Locale language, int level) {
        Locale.setDefault(language);
        // The key uses the folder of the locale just set, e.g. levelID_en for English, so the
        // level lands where the activity reads it.
        prefs().edit().putInt("levelID_" + readXmlAs.getFolderName(), level).commit();
        // The controller is returned rather than the activity so tests can drive pause, resume and
        // destroy.
        return Robolectric.buildActivity(MyActivity1.class).setup();
    }

    static List<TextView> tiles(MyActivity1 a) {
        List<TextView> list = new ArrayList<>();
        // Tiles are gathered from both panel rows in order; each tile's letter view holds its
        // character.
        for (int row : new int[]{R.id.panel_row1, R.id.panel_row2}) {
            ViewGroup g = a.findViewById(row);
            for (int i = 0; i < g.getChildCount(); i++) {
                list.add((TextView) g.getChildAt(i).findViewById(R.id.letter));
            }
        }
        return list;
    }

    /** Taps the first tile showing letter. */
    static void tap(MyActivity1 a, String letter) {
        for (TextView t : tiles(a)) {
            if (t.getText().toString().equals(letter)) {
                ((View) t.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + letter);
    }

    static String answer(MyActivity1 a) {
        // Judging by the checks below, an empty cell adds nothing, so four placed letters of five
        // read W|A|T|E.
        return String.join("|", Screen.texts(a.findViewById(R.id.answer)));
    }

    static TextView cell(MyActivity1 a, int i) {
        return ((ViewGroup) a.findViewById(R.id.answer)).getChildAt(i).findViewById(R.id.letter);
    }

    /** Places the word's letters on the board. */
    static void solve(MyActivity1 a) {
        for (char c : a.word.toCharArray()) {
            tap(a, "" + c);
        }
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was made or the latest one is dismissed, so assertNull(dialog())
        // holds after a close.
        return d != null && d.isShowing() ? d : null;
    }

    static String dialogTitle() {
        // Needs a showing dialog; otherwise dialog() is null and this throws.
        return ((TextView) dialog().findViewById(R.id.title_dialog)).getText().toString();
    }

    @Test
    public void opensTheSavedLevelOfTheDeviceLanguage() {
        // Pairs of locale language and expected folder: uk and be map to ru, and ja, with no
        // folder of its own, falls back to en.
        String[][] folders = {{"ru", "ru"}, {"uk", "ru"}, {"be", "ru"}, {"de", "de"}, {"fr", "fr"}, {"ja", "en"}};
        for (String[] f : folders) {
            Locale.setDefault(new Locale(f[0]));
            assertEquals(f[0], f[1], readXmlAs.getFolderName());
        }
        MyActivity1 a = open(Locale.GERMAN, 3).get();
        assertEquals("HAUS", a.word);
        for (int img : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4}) {
            assertNotNull(((ImageView) a.findViewById(img)).getDrawable());
        }
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.answer)).getChildCount());
        StringBuilder letters = new StringBuilder();
        for (TextView t : tiles(a)) {
            letters.append(t.getText());
        }
        // The ten tiles hold the word's letters plus fillers.
        assertEquals(10, letters.length());
        for (char c : "HAUS".toCharArray()) {
            assertTrue(letters.indexOf("" + c) >= 0);
        }
        assertEquals("300", ((TextView) a.findViewById(R.id.balance_top)).getText().toString());

        // a word longer than 6 letters gets the smaller answer cells
        MyActivity1 longWord = open(Locale.GERMAN, 9).get();
        assertEquals("FENSTER", longWord.word);
        assertTrue(cell(longWord, 0).getTextSize() < cell(a, 0).getTextSize());
    }

    @Test
    public void placesTakesBackAndSolvesTheWord() {
        ActivityController<MyActivity1> c = open(Locale.ENGLISH, 0);
        MyActivity1 a = c.get();
        assertEquals("WATER", a.word);
        for (char ch : "WATE".toCharArray()) {
            tap(a, "" + ch);
        }
        // Takes the last shown tile other than R, so a wrong fifth letter fills the row without
        // solving it.
        String filler = null;
        for (TextView t : tiles(a)) {
            if (t.getText().length() > 0 && !t.getText().toString().equals("R")) {
                filler = t.getText().toString();
            }
        }
        tap(a, filler);
        assertEquals("W|A|T|E|" + filler, answer(a));
        // A full but wrong answer opens no dialog.
        assertNull(dialog());

        ((View) cell(a, 4).getParent()).performClick();
        // Clicking an answer cell takes its letter back, leaving the first four.
        assertEquals("W|A|T|E", answer(a));
        tap(a, "R");
        // Placing R solves WATER: the congratulation dialog shows and 7 coins are added to the
        // starting 300.
        assertEquals(getString(R.string.cong_title), dialogTitle());
        assertEquals(307, coins.getCoins(a));
        assertTrue(ShadowFlurryAgent.calls.contains("level_finished {word_level=WATER_0}"));

        // OK saves the next level, 1, for en, starts a new MyActivity1 and finishes this one.
        dialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(1, prefs().getInt("levelID_en", 0));
        assertEquals(MyActivity1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void previousOnTheFirstLevelStaysThere() {
        MyActivity1 a = open(Locale.ENGLISH, 0).get();
        a.next2();
        a.findViewById(R.id.prev2).performClick();
        // The default of -2 tells a missing key apart from a saved 0: previous on level 0 keeps 0,
        // and a new activity opens WATER again.
        assertEquals(0, prefs().getInt("levelID_en", -2));
        assertEquals("WATER", Robolectric.buildActivity(MyActivity1.class).setup().get().word);
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void letterHintCostsThirtyCoinsAndStays() {
        MyActivity1 a = open(Locale.ENGLISH, 0).get();
        tap(a, "W");
        a.findViewById(R.id.hint_descraption).performClick();
        assertEquals(getString(R.string.hint_show_word_title), dialogTitle());
        dialog().findViewById(R.id.dialog_ok).performClick();

        // The hint costs 30 of the 300 coins once its confirm dialog is accepted.
        assertEquals(270, coins.getCoins(a));
        assertEquals("270", ((TextView) a.findViewById(R.id.balance_top)).getText().toString());
        String mask = prefs().getString("word0en", "");
        // The saved mask holds underscores except for the revealed letter: for "__A__" the trimmed
        // text is "A", length 1, so q = 2; any other shape, including an empty mask, gives -1.
        int q = mask.replace("_", " ").trim().length() == 1 ? mask.indexOf(mask.replace("_", "")) : -1;
        assertTrue(mask, q >= 0);
        assertEquals("" + a.word.charAt(q), cell(a, q).getText().toString());
        // A hinted letter shows in yellow.
        assertEquals(Color.YELLOW, cell(a, q).getCurrentTextColor());
        int shown = 0;
        for (TextView t : tiles(a)) {
            shown += t.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // Exactly nine of the ten tiles stay visible after the tap and the hint.
        assertEquals(9, shown);

        // A new activity restores the hinted letter and its color from saved state.
        MyActivity1 again = Robolectric.buildActivity(MyActivity1.class).setup().get();
        assertEquals("" + a.word.charAt(q), cell(again, q).getText().toString());
        assertEquals(Color.YELLOW, cell(again, q).getCurrentTextColor());

        // too few coins: the no-coin dialog, whose OK opens the offer wall
        coins.addCoins(again, 29 - coins.getCoins(again));
        again.findViewById(R.id.hint_descraption).performClick();
        // OK on the hint confirmation leads to the no-money dialog instead of a charge.
        dialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(getString(R.string.hint_no_money), dialogTitle());
        dialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(TapjoyOfferWallActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The balance is untouched.
        assertEquals(29, coins.getCoins(again));
    }

    @Test
    public void pictureOpensFullScreenAndCloses() {
        MyActivity1 a = open(Locale.ENGLISH, 0).get();
        a.findViewById(R.id.img2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fullMain).getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.imgfull)).getDrawable());
        a.findViewById(R.id.fullMain).performClick();
        // Closing finishes on the main looper over time, so a second is idled before the view is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.findViewById(R.id.fullMain).getVisibility());
    }

    @Test
    public void pastTheLastLevelTheAllDoneScreen() {
        // Level 12 is past the English list, so no answer row is laid out and the all-done screen
        // appears instead.
        MyActivity1 a = open(Locale.ENGLISH, 12).get();
        assertNull(a.findViewById(R.id.answer));
        assertTrue(Screen.texts(a.getWindow().getDecorView()).contains(getString(R.string.title_out)));
        a.findViewById(R.id.dialog_ok).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void surveyAsksGenderAndAgeOnce() {
        open(new Locale("ru"), 0);
        // On a ru start the survey dialog shows; OK rejects missing fields with a toast, gender
        // first.
        Dialog d = dialog();
        assertNotNull(d);
        d.findViewById(R.id.buttonOk).performClick();
        assertEquals(getString(R.string.enter_gender), ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.genderItem).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.genderSelect).getVisibility());
        d.findViewById(R.id.woman).performClick();
        assertEquals(getString(R.string.female), ((TextView) d.findViewById(R.id.genderValue)).getText().toString());
        d.findViewById(R.id.buttonOk).performClick();
        assertEquals(getString(R.string.enter_age), ShadowToast.getTextOfLatestToast());

        // age 1 is refused
        d.findViewById(R.id.ageItem).performClick();
        ((ViewGroup) d.findViewById(R.id.numLine1)).getChildAt(0).performClick();
        d.findViewById(R.id.okAge).performClick();
        // Toasts are reset so the check below reads a new toast, not the earlier one.
        ShadowToast.reset();
        d.findViewById(R.id.buttonOk).performClick();
        assertEquals(getString(R.string.enter_age), ShadowToast.getTextOfLatestToast());
        // Age 1 is not saved.
        assertEquals(0, prefs().getInt("age", 0));

        // 1 -> 12 -> 125 refused -> 12
        d.findViewById(R.id.ageItem).performClick();
        ((ViewGroup) d.findViewById(R.id.numLine1)).getChildAt(1).performClick();
        ((ViewGroup) d.findViewById(R.id.numLine2)).getChildAt(1).performClick();
        // The second key of the second line would make 125, which is refused, so the text stays
        // 12.
        assertEquals("12", ((TextView) d.findViewById(R.id.ageText)).getText().toString());
        d.findViewById(R.id.okAge).performClick();
        d.findViewById(R.id.buttonOk).performClick();
        assertFalse(d.isShowing());
        // Female is stored as gender 2, while the analytics call reports gender 0.
        assertEquals(2, prefs().getInt("gender", 0));
        assertEquals(12, prefs().getInt("age", 0));
        assertTrue(ShadowFlurryAgent.calls.contains("gender 0"));
        assertTrue(ShadowFlurryAgent.calls.contains("age 12"));

        // With the dialog record reset, a second start shows no dialog once the survey is
        // answered.
        ShadowDialog.reset();
        Robolectric.buildActivity(MyActivity1.class).setup();
        assertNull(dialog());
    }

    @Test
    public void offerWallCoinsAreCreditedOnceOnResume() {
        ActivityController<MyActivity1> c = open(Locale.ENGLISH, 0);
        // The 50 coins are credited on the next resume.
        TapjoyOfferWall.award(50);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(350, coins.getCoins(c.get()));
        assertEquals("350", ((TextView) c.get().findViewById(R.id.balance_top)).getText().toString());
        assertEquals(String.format(getString(R.string.you_earned), 50), ShadowToast.getTextOfLatestToast());
        // A resume with no new award leaves 350, so the credit is not repeated.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(350, coins.getCoins(c.get()));

        // With no active network, the resume check shows the connection error toast.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitBoxWhoseYesLeavesTheGame() throws Exception {
        MyActivity1 a = open(Locale.ENGLISH, 0).get();
        // Back is consumed without finishing the activity; it starts the exit popup.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        // Screen.next gives the popup activity that back started.
        LorleVexExitPopupActivity popup = Screen.next(a);
        popup.findViewById(32).performClick(); // Yes
        assertTrue(a.isFinishing());
    }

    @Test
    public void boardBannerShowsAndFollowsTheActivity() {
        ActivityController<MyActivity1> c = open(Locale.ENGLISH, 0);
        final Adman adman = (Adman) ((ViewGroup) c.get().findViewById(R.id.banner)).getChildAt(0);
        Screen.waitFor(() -> adman.getChildCount() > 0 && adman.getChildAt(0) instanceof StandardBannerView);
        // A full pause, resume, stop and destroy cycle must reach the banner's destroy.
        c.pause().resume().pause().stop().destroy();
        assertTrue(adman.isDestroyed());
    }

    @Test
    public void analyticsSessionFollowsTheActivity() {
        ActivityController<MyActivity1> c = open(Locale.ENGLISH, 0);
        assertTrue(ShadowFlurryAgent.calls.contains("session start"));
        c.pause().stop();
        // Stopping ends the session as the last recorded call.
        assertEquals("session end", ShadowFlurryAgent.calls.get(ShadowFlurryAgent.calls.size() - 1));
    }

    @Test
    public void everyNinthLevelShowsTheOfferInterstitial() throws Exception {
        // Level 8 is the ninth level, counted from 0.
        MyActivity1 a = open(Locale.ENGLISH, 8).get();
        assertNotNull(a.AlexInterstial);
        Screen.waitFor(() -> a.AlexInterstial.isReady);
        solve(a);
        dialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(ShadowFlurryAgent.calls.contains("ad_showed {ad=AlexInterstial}"));
        // The next level starts first; after 500 ms of main looper time the interstitial activity
        // follows.
        assertEquals(MyActivity1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent ad = shadowOf(a).getNextStartedActivity();
        assertEquals(com.zalmeNix.adSys.aDIngine.InterstialActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
