/*
 * Touch listener that returns the AnimationLayout's isBannerClickable; returning true consumes the
 * touch, so the view gets no further handling while that holds.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.norlenia.view.animation.AnimationLayout;

public final class ClickableTouchListener implements View.OnTouchListener {
    final AnimationLayout layout;

    public ClickableTouchListener(AnimationLayout animationLayout) {
        this.layout = animationLayout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.layout.isBannerClickable();
    }
}
