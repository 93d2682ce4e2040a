/*
 * Exercises the adv demo's banner through MyActivity. open() resets the static banner, starts the
 * activity, completes the page load by hand and returns the shown StaticBanner. The tests then act
 * as the page by calling its WebViewClient and JavaScript API. A click on the page's link either
 * opens a link or raises an action menu. Statistics, the call-back form and the config are checked
 * through hits on the StubServer.
 */
package com.zalvotix.adv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalvotix.adv.fragments.StaticBanner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import start.Screen;
import stubs.StubServer;

/** The demo's jobs through MyActivity, AdvBanner and StaticBanner; the test plays the page's part. */
@RunWith(AdvTestRunner.class)
public class AdvBannerTest {
    private final StubServer server = StubServer.start().pointSdks();
    /**
     * Reassigned by each open(), so started() and AdvPage.shown always read the most recently
     * started activity.
     */
    private ActivityController<MyActivity> controller;

    @After
    public void stop() {
        server.stop();
    }

    /** MyActivity started; its banner loaded and shown in the container. */
    private StaticBanner open() throws Exception {
        // MyActivity keeps its banner in a static field. Without this reset, a new activity would
        // reuse the earlier banner and never fetch the config again.
        AdvPage.reset();
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        // The page load is completed by hand because a WebView runs no page here; the banner is
        // shown only after that.
        AdvPage.preloaded(AdvPage.banner());
        return AdvPage.shown(controller.get());
    }

    /** The page's banner link is tapped. */
    private boolean click(StaticBanner banner) {
        // A true result means the client handled the URL itself instead of letting the WebView
        // navigate.
        return AdvPage.client(banner).shouldOverrideUrlLoading(AdvPage.view(banner), server.url("/adv/click.cgi"));
    }

    private void choose(StaticBanner banner, int item) {
        click(banner);
        // Picks a menu entry by its index, in the order checked in
        // clickOnMenuBannerOpensTheMenuOfItsParameters; for example, 2 is "Call us".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Screen.waitFor(() -> true);
    }

    private Intent started() {
        // Takes the next started intent off the queue, so each call returns a later intent or
        // null.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private String statistic(int n) {
        // Waits until the n-th statistics hit exists, then returns its query. n counts every hit
        // since this test's server started.
        Screen.waitFor(() -> server.hits("/adv/statistic").size() == n);
        return server.hits("/adv/statistic").get(n - 1).query;
    }

    @Test
    public void clickOnLinkBannerOpensTheDefaultLinkAndCloses() throws Exception {
        // Reads the link-type config from the stub files and replaces ${stub} with the server's
        // own URL, so the links in it lead back to this server.
        String link = new String(Files.readAllBytes(Paths.get("stubs/www/adv/config/test_link")), StandardCharsets.UTF_8);
        server.on("/adv/config/test_dev", 200, link.replace("${stub}", server.url("")));
        StaticBanner banner = open();

        assertTrue(click(banner));
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.advertiser.example/offer", browser.getDataString());
        // seconds is 0 because the click came right away. end_code -1 appears for closes other
        // than showEnd(n), which sends n.
        assertEquals("site=test_link&seconds=0&end_code=-1", statistic(1));
        // After a link click the banner is removed.
        assertNull(AdvPage.shown(controller.get()));
    }

    @Test
    public void clickOnMenuBannerOpensTheMenuOfItsParameters() throws Exception {
        StaticBanner banner = open();
        WebView view = AdvPage.view(banner);
        // Other URLs, such as more.html, return false and load in the WebView as usual.
        assertFalse(AdvPage.client(banner).shouldOverrideUrlLoading(view, server.url("/adv/more.html")));

        assertTrue(click(banner));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Выберите действие", shadowOf(menu).getTitle());
        // This item order sets the indices that choose() uses.
        assertArrayEquals(new CharSequence[] {"Web site", "More", "Call us", "Write to us", "Find us", "Call me back"},
                shadowOf(menu).getItems());
        // a second click while the menu is open does nothing
        assertTrue(click(banner));
        assertEquals(menu, ShadowAlertDialog.getLatestAlertDialog());
        // Neither click started an activity.
        assertNull(started());
    }

    @Test
    public void eachMenuActionDoesItsJob() throws Exception {
        choose(open(), 0);
        // "Web site" opens the advertiser's root URL and removes the banner.
        assertEquals("http://www.advertiser.example/", started().getDataString());
        assertNull(AdvPage.shown(controller.get()));

        StaticBanner banner = open();
        choose(banner, 1);
        // "More" loads more.html in the same WebView, and the banner stays.
        assertEquals(server.url("/adv/more.html"), shadowOf(AdvPage.view(banner)).getLastLoadedUrl());
        assertEquals(banner, AdvPage.shown(controller.get()));

        choose(open(), 2);
        Intent dial = started();
        // "Call us" only prepares the number through ACTION_DIAL and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+10000000000", dial.getDataString());

        choose(open(), 3);
        // The started intent carries the mail intent in its EXTRA_INTENT extra, as a chooser does.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"sales@advertiser.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Banner", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello,", mail.getStringExtra(Intent.EXTRA_TEXT));

        choose(open(), 4);
        // "Find us" builds a geo URI with six decimals and repeats the coordinates as the query,
        // with a label in parentheses.
        assertEquals("geo:55.750000,37.619999?z=15&q=55.750000,37.619999 (Office)", started().getDataString());

        // the form: cancel closes the form only; send posts the fields and closes the banner
        banner = open();
        choose(banner, 5);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button dismisses the form only.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.waitFor(() -> !form.isShowing());
        assertEquals(banner, AdvPage.shown(controller.get()));
        choose(banner, 5);
        AlertDialog filledForm = ShadowAlertDialog.getLatestAlertDialog();
        // In the form's view, the name field is child 0 and the phone field is child 1.
        ViewGroup fields = (ViewGroup) shadowOf(filledForm).getView();
        assertEquals("Your name", ((EditText) fields.getChildAt(0)).getHint().toString());
        ((EditText) fields.getChildAt(0)).setText("Ann Lee");
        ((EditText) fields.getChildAt(1)).setText("+1 555");
        filledForm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> server.hits("/adv/request_call").size() == 1);
        assertEquals("POST", server.hits("/adv/request_call").get(0).method);
        // The fields are form-URL-encoded: spaces become + and a literal + becomes %2B.
        assertEquals("name=Ann+Lee&phone=%2B1+555", server.hits("/adv/request_call").get(0).body);
        assertNull(AdvPage.shown(controller.get()));
    }

    @Test
    public void closePageOrShowEndSendsTheStatisticsAndTheBannerGoes() throws Exception {
        StaticBanner banner = open();
        // Backdates the start of the show by 5 seconds.
        AdvPage.shownFor(banner, 5);
        // A page load that starts on close.html of the banner host counts as the page closing.
        AdvPage.client(banner).onPageStarted(AdvPage.view(banner), "http://b.show.banner-host.example/close.html", null);
        // seconds may read 5 or 6, depending on when the clock ticks between backdating and
        // sending.
        assertTrue(statistic(1).matches("site=test_dev&seconds=[56]&end_code=-1"));
        assertNull(AdvPage.shown(controller.get()));

        banner = open();
        AdvPage.shownFor(banner, 3);
        // showEnd passes its argument through as end_code.
        AdvPage.api(banner).showEnd(2);
        // This is the second statistics hit since the server started in this test.
        assertTrue(statistic(2).matches("site=test_dev&seconds=[34]&end_code=2"));
        assertNull(AdvPage.shown(controller.get()));
    }

    @Test
    public void thePageReachesOnlyTheClientApiCalls() throws Exception {
        // an app targeting 17+ gives its pages only the @JavascriptInterface methods
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 17);
        // The TreeSet sorts the names, so the toString comparison does not depend on reflection
        // order.
        Set<String> calls = new TreeSet<>();
        // getMethods covers public methods, inherited ones included; only the annotated ones are
        // counted.
        for (Method m : AdvPage.api(open()).getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                calls.add(m.getName());
            }
        }
        // Exactly these four methods are exposed to the page.
        assertEquals("[setConfig, setTimer, showEnd, showPassKey]", calls.toString());
    }

    @Test
    public void pageAndShowingTimeSurviveARotation() throws Exception {
        // The banner has been shown for 4 seconds before the rotation. The start time carries
        // over, so the later statistic reports 4 or 5.
        AdvPage.shownFor(open(), 4);
        // Destroys and rebuilds the activity, as a rotation does.
        controller.recreate();
        StaticBanner banner = AdvPage.shown(controller.get());
        // The restored WebView's history still points at banner.html.
        assertEquals(server.url("/adv/banner.html"), AdvPage.page(banner));
        // There is no second config request, so the rebuilt activity kept the loaded banner.
        assertEquals(1, server.hits("/adv/config/").size());

        AdvPage.api(banner).showEnd(1);
        assertTrue(statistic(1).matches("site=test_dev&seconds=[45]&end_code=1"));
    }

    @Test
    public void noBannerWhenTheConfigurationFailsOrIsBroken() throws Exception {
        // Runs AsyncTasks inline, so the config load finishes before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The first answer is an empty body with status 500. The second is valid JSON whose only
        // parameter has type video, and both must leave no banner.
        String[] answers = {"", "{\"banner_url\": \"x\", \"action\": \"menu\", \"statistic_url\": \"x\","
                + " \"parameters\": [{\"type\": \"video\", \"caption\": \"x\"}]}"};
        for (String answer : answers) {
            server.on("/adv/config/test_dev", answer.isEmpty() ? 500 : 200, answer);
            AdvPage.reset();
            MyActivity demo = Robolectric.buildActivity(MyActivity.class).setup().get();
            Screen.waitFor(() -> true);
            // No WebView was created, so no page was ever loaded.
            assertNull(AdvPage.banner().webView);
            assertNull(AdvPage.shown(demo));
        }
        // Each round fetched the config once.
        assertEquals(2, server.hits("/adv/config/test_dev").size());
    }
}
