/*
 * Web view client for the in-app browser. It keeps the forward button's icon in step with the page
 * history and sends each link to the ORMMA URL handler before it loads anything itself.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlenia.activity.Browser;
import com.norlenia.ormma.OrmmaURLHandler;

/**
 * WebViewClient that updates the browser's forward button when a page starts and finishes loading.
 */
public final class BrowserPageClient extends WebViewClient {
  final Browser browser;

  public BrowserPageClient(final Browser browser) {
    this.browser = browser;
  }

  @Override
  public void onPageFinished(final WebView webView, final String url) {
    super.onPageFinished(webView, url);
    final Bitmap bitmap;
    // The enabled icon is shown only when the finished page has a forward history entry; otherwise
    // the disabled icon stays.
    if (webView.canGoForward()) {
      bitmap = BitmapLoader.getButtonBitmap(browser, BitmapLoader.ButtonIcon.FORWARD);
    } else {
      bitmap = BitmapLoader.getButtonBitmap(browser, BitmapLoader.ButtonIcon.FORWARD_DISABLED);
    }
    Browser.getForwardButton(browser).setImageBitmap(bitmap);
  }

  @Override
  public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
    super.onPageStarted(webView, url, favicon);
    final Bitmap bitmap;
    // While a page loads, the forward icon is always shown disabled; onPageFinished sets the final
    // state.
    bitmap = BitmapLoader.getButtonBitmap(browser, BitmapLoader.ButtonIcon.FORWARD_DISABLED);
    Browser.getForwardButton(browser).setImageBitmap(bitmap);
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    // URLs the handler claims are left to it. Every other URL is loaded into this web view and
    // recorded as the browser's current URL. Returning true in both cases stops the web view from
    // loading the URL a second time on its own.
    final boolean handled = OrmmaURLHandler.handleURL(url, browser);
    if (!handled) {
      view.loadUrl(url);
      Browser.setUrl(browser, url);
    }
    return true;
  }
}
