/*
 * Web view client that tells the AnimationLayout the banner has loaded once a page finishes in the
 * view.
 */
package unnamed;

import android.webkit.WebView;

import com.norlenia.ormma.OrmmaWebViewClient;
import com.norlenia.view.animation.AnimationLayout;

public final class BannerWebViewClient extends OrmmaWebViewClient {
    final AnimationLayout layout;

    public BannerWebViewClient(AnimationLayout animationLayout) {
        this.layout = animationLayout;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after super, so the base client's page-finished work is done before the layout
        // reacts.
        this.layout.onBannerLoadedToOrmmaView();
    }
}
