/*
 * Runnable that shows or hides an InterstitialActivity's close button according to a flag fixed at
 * construction, so the choice can be posted and carried out later.
 */
package unnamed;

import com.norlenia.activity.InterstitialActivity;

public final class InterstitialCloseButtonRunnable implements Runnable {
    final InterstitialActivity activity;
    final boolean hideCloseButton;

    public InterstitialCloseButtonRunnable(InterstitialActivity interstitialActivity, boolean hideCloseButton) {
        this.activity = interstitialActivity;
        this.hideCloseButton = hideCloseButton;
    }

    @Override
    public final void run() {
        // true hides the button and false shows it.
        if (this.hideCloseButton) {
            this.activity.hideInterstitialCloseButton();
        } else {
            this.activity.showInterstitialCloseButton();
        }
    }
}
