/*
 * Back button for a Browser activity: it steps back in the web view's history while there is an
 * entry to return to, and finishes the activity once there is none.
 */
package unnamed;

import android.view.View;

import com.norlenia.activity.Browser;

public final class BrowserBackListener implements View.OnClickListener {
    final Browser browser;

    public BrowserBackListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        if (Browser.getWebView(this.browser).canGoBack()) {
            Browser.getWebView(this.browser).goBack();
        } else {
            this.browser.finish();
        }
    }
}
