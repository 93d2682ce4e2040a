/*
 * Runnable that asks the banner for its injection URL and, when there is one, sends it to the
 * view's handler as a load message under the key "injection_url", so the load runs on the thread
 * that owns that handler.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norlenia.ormma.OrmmaView;
import com.norlenia.request.Banner;

public final class BannerInjector implements Runnable {
  final OrmmaView view;
  final Banner banner;

  public BannerInjector(final OrmmaView view,
                        final Banner banner) {
    this.view = view;
    this.banner = banner;
  }

  @Override
  public void run() {
    final String injectUrl;
    // A null from wrap() means there is nothing to inject, and the view gets no message at all.
    injectUrl = banner.wrap();
    if (injectUrl != null) {
      try {
        final Handler handler = OrmmaView.getViewHandler(view);
        final Message m = handler.obtainMessage(OrmmaView.MESSAGE_LOAD);
        final Bundle bundle = new Bundle();
        bundle.putString("injection_url", injectUrl);
        m.setData(bundle);
        OrmmaView.getViewHandler(view).sendMessage(m);
      } catch (IllegalStateException e) {
        // If any step in the try block throws IllegalStateException, the failure is logged under
        // the view's tag and the banner is dropped without a retry.
        Log.e("NORLENIA:OrmmaView", "Cannot load banner: " + e.getMessage());
      }
    }
  }
}
