/*
 * Relays each event from an ad view to the listener that a BannerLayoutController holds, and skips
 * the relay when that listener is null. Expand and resize events pause the controller before the
 * relay. Their matching close events resume it, so an open that never gets its close leaves the
 * controller paused. The listener is fetched twice per event, once for the null check and once for
 * the call.
 */
package unnamed;

import com.norlenia.ads.AdResponseStatus;
import com.norlenia.ads.AdStaticView;
import com.norlenia.view.BannerLayoutController;

public final class BannerAdListener implements AdStaticView.AdListener {
    final BannerLayoutController controller;

    public BannerAdListener(BannerLayoutController bannerLayoutController) {
        this.controller = bannerLayoutController;
    }

    @Override
    public final void onClick() {
        if (BannerLayoutController.getListener(this.controller) != null) {
            BannerLayoutController.getListener(this.controller).onClick();
        }
    }

    @Override
    public final void onExpand() {
        // The pause comes before the listener hears of the expand; onExpandClose is the call that
        // resumes the controller.
        this.controller.pause();
        if (BannerLayoutController.getListener(this.controller) != null) {
            BannerLayoutController.getListener(this.controller).onExpand();
        }
    }

    @Override
    public final void onExpandClose() {
        this.controller.resume();
        if (BannerLayoutController.getListener(this.controller) != null) {
            BannerLayoutController.getListener(this.controller).onExpandClose();
        }
    }

    @Override
    public final void onGetResponse(AdResponseStatus adResponseStatus) {
        if (BannerLayoutController.getListener(this.controller) != null) {
            BannerLayoutController.getListener(this.controller).onGetResponse(adResponseStatus);
        }
    }

    @Override
    public final void onReady() {
        if (BannerLayoutController.getListener(this.controller) != null) {
            BannerLayoutController.getListener(this.controller).onReady();
        }
    }

    @Override
    public final void onResize() {
        // Paired with onResizeClose in the same way that onExpand is paired with onExpandClose.
        this.controller.pause();
        if (BannerLayoutController.getListener(this.controller) != null) {
            BannerLayoutController.getListener(this.controller).onResize();
        }
    }

    @Override
    public final void onResizeClose() {
        this.controller.resume();
        if (BannerLayoutController.getListener(this.controller) != null) {
            BannerLayoutController.getListener(this.controller).onResizeClose();
        }
    }
}
