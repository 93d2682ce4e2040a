/*
 * Animation layout that shows banners in two OrmmaViews, one active and one next. A banner is
 * loaded into the next view, and rotate animates the exchange of the two. Each constructor builds
 * both views through createOrmmaView, which logs the error and returns null if construction
 * throws, so the layout may be given null views. clearAll tears down both views only when
 * mViewsCreated is set.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.norlenia.ads.Dimension;
import com.norlenia.ormma.OrmmaView;
import com.norlenia.request.Banner;
import com.norlenia.view.animation.AnimationLayout;
import com.norlenia.view.animation.AnimationProperties;

public class OrmmaBannerLayout extends AnimationLayout {
    private static OrmmaView createOrmmaView(Context context) {
        OrmmaView view = null;
        try {
            view = new OrmmaView(context);
        } catch (Exception e2) {
            // The exception's class and message go to the log, and the null result goes on to the
            // superclass constructor.
            Log.e("ADSDK:OrmmaLayout", "Cannot create ormmaview, banner will be disabled: " + e2.getClass().getSimpleName() + " - " + e2.getMessage());
        }
        return view;
    }

    public OrmmaBannerLayout(Context context, AttributeSet attributeSet, int defStyle, Dimension size) {
        super(context, attributeSet, defStyle, size, createOrmmaView(context), createOrmmaView(context));
    }

    public OrmmaBannerLayout(Context context, AttributeSet attributeSet, Dimension size) {
        super(context, attributeSet, size, createOrmmaView(context), createOrmmaView(context));
    }

    public OrmmaBannerLayout(Context context, Dimension size) {
        super(context, size, createOrmmaView(context), createOrmmaView(context));
    }

    protected void clearAll() {
        // With mViewsCreated unset nothing happens; with it set, both views are cast and used with
        // no null check.
        if (this.mViewsCreated) {
            OrmmaView view = (OrmmaView) getNextView();
            view.stopAllListners();
            view.close();
            view.pauseMedia();
            view.clearView();
            view.removeAllViews();
            // Loading about:blank after clearing replaces whatever page the view still held.
            view.loadUrl("about:blank");
            view = (OrmmaView) getActiveView();
            view.stopAllListners();
            view.close();
            view.pauseMedia();
            view.stopLoading();
            view.removeAllViews();
            view.loadUrl("about:blank");
        }
    }

    /**
     * Loads into the view that getNextView returns, leaving the active view as it is until the
     * views are exchanged.
     */
    public void drawNextBanner(Banner banner) {
        ((OrmmaView) getNextView()).loadBanner(banner);
    }

    public void rotate(AnimationProperties.AnimType animType, Long duration) {
        // Wraps duration and type into AnimationProperties for the superclass's animateExchange;
        // duration is passed as is, null included.
        super.animateExchange(new AnimationProperties(duration, animType));
    }
}
