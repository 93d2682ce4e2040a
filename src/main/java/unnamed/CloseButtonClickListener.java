package unnamed;

import android.view.View;

import com.norlenia.ads.AdStaticView;

/**
 * Click on the close button of an AdStaticView: the close listener decides, without one the view
 * is dismissed.
 */
public final class CloseButtonClickListener implements View.OnClickListener {
    final AdStaticView view;

    public CloseButtonClickListener(AdStaticView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (AdStaticView.getCloseListener(view) != null) {
            AdStaticView.getCloseListener(view).onCloseClicked(v);
        } else {
            view.dismiss();
        }
    }
}
