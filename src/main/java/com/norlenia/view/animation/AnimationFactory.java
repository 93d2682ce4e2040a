/*
 * Builds the slide and fade animations that swap two banner views inside a container of fixed
 * size. createAnimation picks a translation or a fade from the animation type. Its direction
 * argument tells whether the animation is for the view leaving (ORDER_ACTIVE) or the view coming
 * in (ORDER_NEXT). It then applies fill-after and the requested duration.
 */
package com.norlenia.view.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.norlenia.ads.Dimension;

public class AnimationFactory {
    public static final int SEQUENCE_NORMAL = -1;
    public static final int SEQUENCE_REVERSED = 1;
    public static final int ORDER_ACTIVE = 0;
    public static final int ORDER_NEXT = -1;
    private final Dimension dimension;

    public AnimationFactory(Dimension containerDim) {
        dimension = containerDim;
    }

    /**
     * Offsets are whole container heights. For ANIMATION_VERTICAL_UP (sequence -1), the active
     * view (order 0) moves from 0 to -h, out the top, and the next view (order -1) moves from h to
     * 0, in from below.
     */
    private Animation slideVertical(int order, int sequence) {
        float startValue = order * sequence * dimension.getHeight();
        float endValue = startValue + sequence * dimension.getHeight();
        return new TranslateAnimation(0, 0, startValue, endValue);
    }

    private Animation slideHorizontal(int order, int sequence) {
        float startValue = order * sequence * dimension.getWidth();
        float endValue = startValue + sequence * dimension.getWidth();
        return new TranslateAnimation(startValue, endValue, 0, 0);
    }

    /**
     * Returns null for the toast types when direction is neither ORDER_ACTIVE nor ORDER_NEXT. A
     * null type makes the switch throw NullPointerException.
     */
    public Animation createAnimation(AnimationProperties properties, int direction) {
        Animation animation = null;
        switch (properties.type) {
            case ANIMATION_VERTICAL_UP:
                animation = slideVertical(direction, SEQUENCE_NORMAL);
                break;
            case ANIMATION_VERTICAL_DOWN:
                animation = slideVertical(direction, SEQUENCE_REVERSED);
                break;
            case ANIMATION_HORIZONTAL_LEFT:
                animation = slideHorizontal(direction, SEQUENCE_NORMAL);
                break;
            case ANIMATION_HORIZONTAL_RIGHT:
                animation = slideHorizontal(direction, SEQUENCE_REVERSED);
                break;
            case ANIMATION_TOAST_DOWN:
                switch (direction) {
                    case ORDER_ACTIVE:
                        // The leaving view fades out in place instead of sliding.
                        animation = new AlphaAnimation(1.0f, 0.0f);
                        break;
                    case ORDER_NEXT:
                        animation = slideVertical(direction, SEQUENCE_REVERSED);
                        break;
                }
                break;
            case ANIMATION_TOAST_UP:
                switch (direction) {
                    case ORDER_ACTIVE:
                        animation = new AlphaAnimation(1.0f, 0.0f);
                        break;
                    case ORDER_NEXT:
                        animation = slideVertical(direction, SEQUENCE_NORMAL);
                        break;
                }
                break;
        }
        if (null != animation) {
            animation.setFillAfter(true);
            animation.setDuration(properties.duration);
        }
        return animation;
    }
}
