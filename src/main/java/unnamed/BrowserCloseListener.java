/*
 * Click handler that finishes the Browser activity it was built with, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.norlenia.activity.Browser;

public final class BrowserCloseListener implements View.OnClickListener {
    final Browser browser;

    public BrowserCloseListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        this.browser.finish();
    }
}
