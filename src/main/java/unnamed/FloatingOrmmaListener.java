package unnamed;

import com.norlenia.ads.AdFloatingLayout;
import com.norlenia.ormma.OrmmaView;

/**
 * Keeps the floating close button out of the way while the ad is expanded or resized.
 */
public final class FloatingOrmmaListener implements OrmmaView.OrmmaViewListener {
    final AdFloatingLayout layout;

    public FloatingOrmmaListener(AdFloatingLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onExpand() {
        // Disabled as well, so a showing during the expand does not bring the button back.
        AdFloatingLayout.setButtonEnabled(layout, false);
        AdFloatingLayout.hideFloatingButton(layout);
    }

    @Override
    public final void onExpandClose() {
        AdFloatingLayout.setButtonEnabled(layout, true);
        AdFloatingLayout.showFloatingButton(layout);
    }

    @Override
    public final void onResize() {
        AdFloatingLayout.hideButtonOf(layout);
    }

    @Override
    public final void onResizeClose() {
        AdFloatingLayout.showButtonOf(layout);
    }
}
