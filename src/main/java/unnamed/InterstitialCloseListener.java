/*
 * Close handler for an interstitial: it clears the activity's ORMMA view when there is one and
 * then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.norlenia.activity.InterstitialActivity;

public final class InterstitialCloseListener implements View.OnClickListener {
    final InterstitialActivity activity;

    public InterstitialCloseListener(InterstitialActivity interstitialActivity) {
        this.activity = interstitialActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.mOrmmaView != null) {
            try {
                // Exceptions are caught here so that finish below still runs.
                this.activity.mOrmmaView.clearView();
            } catch (Exception e) {
            }
        }
        this.activity.finish();
    }
}
