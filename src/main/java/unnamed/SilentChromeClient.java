/*
 * Chrome client whose only change is onJsAlert returning false. Under WebChromeClient's contract,
 * that lets the web view handle alerts in its default way.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norlenia.ormma.OrmmaView;

public final class SilentChromeClient extends WebChromeClient {
  final OrmmaView view;

  public SilentChromeClient(final OrmmaView view) {
    this.view = view;
  }

  @Override
  public boolean onJsAlert(final WebView webView, final String url,
                           final String message, final JsResult result) {
    return false;
  }
}
