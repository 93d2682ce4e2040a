/*
 * Click handler that asks the Browser's web view to go forward one page, without a canGoForward
 * check first.
 */
package unnamed;

import android.view.View;

import com.norlenia.activity.Browser;

public final class BrowserForwardListener implements View.OnClickListener {
    final Browser browser;

    public BrowserForwardListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        Browser.getWebView(this.browser).goForward();
    }
}
