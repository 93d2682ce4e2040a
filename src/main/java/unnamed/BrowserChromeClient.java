package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norlenia.activity.Browser;

/**
 * Shows the page's load progress in the browser's title bar.
 */
public final class BrowserChromeClient extends WebChromeClient {
    final Browser browser;

    public BrowserChromeClient(Browser browser) {
        this.browser = browser;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The window's progress runs from 0 to 10000.
        browser.setProgress(newProgress * 100);
    }
}
