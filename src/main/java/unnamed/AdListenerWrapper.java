/*
 * Forwards each layout event of an AdStaticView to the client listener that the view holds. Every
 * method looks up the listener at the time of the event and does nothing when none is set. As a
 * result, setting or clearing the client listener takes effect from the next event onward.
 */
package unnamed;

import com.norlenia.ads.AdResponseStatus;
import com.norlenia.ads.AdStaticView;

/**
 * Installed on the banner layout by AdStaticView; passes each event on to the view's client
 * listener when one is set.
 */
public final class AdListenerWrapper implements AdStaticView.AdListener {
    /**
     * The view whose current client listener receives the forwarded events.
     */
    final AdStaticView view;

    public AdListenerWrapper(AdStaticView view) {
        this.view = view;
    }

    @Override
    public final void onClick() {
        if (AdStaticView.getAdListener(view) != null) {
            AdStaticView.getAdListener(view).onClick();
        }
    }

    @Override
    public final void onExpand() {
        if (AdStaticView.getAdListener(view) != null) {
            AdStaticView.getAdListener(view).onExpand();
        }
    }

    @Override
    public final void onExpandClose() {
        if (AdStaticView.getAdListener(view) != null) {
            AdStaticView.getAdListener(view).onExpandClose();
        }
    }

    @Override
    public final void onGetResponse(AdResponseStatus code) {
        // The response status is passed on unchanged.
        if (AdStaticView.getAdListener(view) != null) {
            AdStaticView.getAdListener(view).onGetResponse(code);
        }
    }

    @Override
    public final void onReady() {
        if (AdStaticView.getAdListener(view) != null) {
            AdStaticView.getAdListener(view).onReady();
        }
    }

    @Override
    public final void onResize() {
        if (AdStaticView.getAdListener(view) != null) {
            AdStaticView.getAdListener(view).onResize();
        }
    }

    @Override
    public final void onResizeClose() {
        if (AdStaticView.getAdListener(view) != null) {
            AdStaticView.getAdListener(view).onResizeClose();
        }
    }
}
