/*
 * Click handler that reloads the page currently shown in the Browser activity's web view.
 */
package unnamed;

import android.view.View;

import com.norlenia.activity.Browser;

public final class BrowserReloadListener implements View.OnClickListener {
    final Browser browser;

    public BrowserReloadListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        Browser.getWebView(this.browser).reload();
    }
}
