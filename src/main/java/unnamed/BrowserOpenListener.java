/*
 * Click handler that passes the Browser activity and the URL it reports to
 * OrmmaURLHandler.openExternal, so the current address is handed on to that handler.
 */
package unnamed;

import android.view.View;

import com.norlenia.activity.Browser;
import com.norlenia.ormma.OrmmaURLHandler;

public final class BrowserOpenListener implements View.OnClickListener {
    final Browser browser;

    public BrowserOpenListener(Browser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        OrmmaURLHandler.openExternal(this.browser, Browser.getUrl(this.browser));
    }
}
