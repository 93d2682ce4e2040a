/*
 * Exercises the in-app browser activity, the full-screen image viewer and click redirect handling
 * against a local stub server. The browser test finds the toolbar by id and addresses its buttons
 * by child index, checking link interception, reload, opening outside, back navigation and
 * closing. The image test waits for the bitmap, zooms, then saves twice under the same name to
 * check that the second file gets a numbered suffix. The redirect test follows one redirect to a
 * landing page, then checks that two addresses redirecting to each other stop after a fixed number
 * of requests.
 */
package com.norlenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norlenia.ormma.OrmmaView;
import com.norlenia.request.Banner;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import start.Screen;
import stubs.StubServer;
import unnamed.RedirectManager;
import unnamed.ZoomImageView;

@RunWith(RobolectricTestRunner.class)
public class BrowserAndImageTest {
    private final StubServer server = StubServer.start().pointSdks();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void browserBarWorks() {
        String landing = server.url("/norlenia/landing.html");
        Browser browser = Robolectric.buildActivity(Browser.class,
                new Intent().putExtra(Browser.URL_EXTRA, landing).putExtra(Browser.SHOW_REFRESH_EXTRA, false)).setup().get();
        WebView web = Browser.getWebView(browser);
        assertEquals(landing, shadowOf(web).getLastLoadedUrl());
        ViewGroup bar = browser.findViewById(100);
        // The bar has five children; later clicks show index 0 acting as back, 2 as refresh, 3 as
        // open outside and 4 as close.
        assertEquals(5, bar.getChildCount());
        assertFalse(bar.getChildAt(2).isShown()); // no refresh asked for

        // a link in the page loads in place; a phone number goes to the dialer
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("/norlenia/next.html")));
        // Returning true means the client handled the URL itself: an ordinary link is loaded into
        // the same WebView, while the tel: link below yields a dial intent instead.
        assertEquals(server.url("/norlenia/next.html"), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:123"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(browser).getNextStartedActivity().getAction());

        // The refresh button still works when clicked although the false extra hid it, because
        // performClick calls the click listener whether or not the view is shown.
        bar.getChildAt(2).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        bar.getChildAt(3).performClick(); // open outside
        Intent outside = shadowOf(browser).getNextStartedActivity();
        // The outside intent carries next.html, the page last loaded in place, not the starting
        // landing URL.
        assertEquals(server.url("/norlenia/next.html"), outside.getDataString());
        shadowOf(web).setCanGoBack(true);
        bar.getChildAt(0).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        // With no history left, the back button finishes the activity instead of calling goBack.
        shadowOf(web).setCanGoBack(false);
        bar.getChildAt(0).performClick(); // back at the start closes
        assertTrue(browser.isFinishing());
        // A second browser is needed because the first is already finishing; clicking its index 4
        // button finishes it too.
        Browser second = Robolectric.buildActivity(Browser.class, new Intent().putExtra(Browser.URL_EXTRA, landing)).setup().get();
        ((ViewGroup) second.findViewById(100)).getChildAt(4).performClick();
        assertTrue(second.isFinishing());
    }

    private ImageActivity viewer() {
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class,
                new Intent().putExtra("url_to_load", server.url("/norlenia/picture.png"))).setup().get();
        // The bitmap arrives in the background, so a caller only gets the viewer once getBitmap
        // returns non-null.
        Screen.waitFor(() -> ImageActivity.getBitmap(viewer) != null);
        return viewer;
    }

    @Test
    public void imageViewerLoadsZoomsAndSaves() {
        ImageActivity viewer = viewer();
        ZoomImageView image = ImageActivity.getImageView(viewer);
        assertEquals(120, ImageActivity.getBitmap(viewer).getWidth());
        float scale = image.getScale();
        // zoomToCenter takes an absolute scale, so asking for twice the starting scale must read
        // back as twice it within 0.01.
        image.zoomToCenter(scale * 2);
        assertEquals(scale * 2, image.getScale(), 0.01);

        // without storage to write, OK opens the picture in a viewer
        ViewGroup bar = viewer.findViewById(23652);
        bar.getChildAt(1).performClick();
        assertEquals(server.url("/norlenia/picture.png"), shadowOf(viewer).getNextStartedActivity().getDataString());

        // Granting the write permission and mounting external storage turns the same button from
        // opening a viewer into asking for a file name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The first pass reuses the loaded viewer; the second builds a fresh one because the first
        // finishes after saving. Both passes type pic, so the second file is stored as pic (1).png
        // instead of overwriting pic.png.
        for (String expected : new String[] {"pic.png", "pic (1).png"}) {
            ImageActivity saver = expected.equals("pic.png") ? viewer : viewer();
            ((ViewGroup) saver.findViewById(23652)).getChildAt(1).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(ask).getView()).setText("pic");
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The result dialog replaces the name prompt, so the wait ends once the latest dialog
            // is no longer ask.
            Screen.waitFor(() -> ShadowDialog.getLatestDialog() != ask);
            AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("File sucessfully stored!", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), expected);
            assertTrue(saved.isFile());
            // Confirming the result dialog finishes the viewer that saved the file.
            result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screen.waitFor(() -> true);
            assertTrue(saver.isFinishing());
        }
    }

    @Test
    public void clickRedirectsOpenTheRealAddressAndALoopEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrmmaView view = new OrmmaView(activity);
        // a number where a text is expected counts as absent
        view.loadBanner(Banner.parseInstance(new JSONObject("{\"src\":\"x\",\"action_type\":\"install_app\",\"api\":1}")));
        // The query keeps its percent escapes, and the assertion below compares the address given
        // to the browser exactly, so the redirect target must arrive neither decoded nor encoded
        // again.
        String landing = server.url("/norlenia/landing.html?q=a%2Bb%26c");
        server.redirect("/norlenia/go", landing);
        // The handler follows the redirect and opens the final address in the in-app browser,
        // passing it as Browser.URL_EXTRA.
        new RedirectManager(view, server.url("/norlenia/go")).handleAction(true, true, true);
        Screen.waitFor(() -> true);
        assertEquals(landing, shadowOf(activity).getNextStartedActivity().getStringExtra(Browser.URL_EXTRA));

        // The two paths redirect to each other, so following them never reaches a page; the count
        // is checked right after handleAction returns and shows 21 requests under /norlenia/loop
        // before the handler stops.
        server.redirect("/norlenia/loop1", server.url("/norlenia/loop2"));
        server.redirect("/norlenia/loop2", server.url("/norlenia/loop1"));
        new RedirectManager(view, server.url("/norlenia/loop1")).handleAction(true, true, true);
        assertEquals(21, server.hits("/norlenia/loop").size());
    }
}
