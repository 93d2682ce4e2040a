/*
 * Places a floating ad along the bottom edge of a list. The holder spans the full width at
 * mFloatingHeight, the ad is centred at its bottom, and the close button sits over the ad's right
 * edge. A footer placeholder row is added to the owner list and shown while the ad floats, then
 * hidden on dismiss. The ad slides up when it appears and down when it leaves.
 */
package com.norlenia.view.floating;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norlenia.ads.Dimension;
import com.norlenia.view.animation.AnimationFactory;
import com.norlenia.view.animation.AnimationProperties;

import unnamed.DeviceUtils;

/**
 * Pins the floating ad to the bottom of the list; a footer row of the same height keeps the last
 * items from being covered.
 */
public class FootFloatingController extends FloatingController {

    public FootFloatingController(Context context, Dimension adDimension) {
        super(context, adDimension);
    }

    @Override
    public void addPlaceholder(ListView listView) {
        super.addPlaceholder(listView);
        // The footer is attached only when there is an owner and the wrapper has no parent yet, so
        // repeated calls neither add it twice nor take it from another parent.
        if (mOwner != null) {
            if (mPlaceholderWrapper.getParent() == null) {
                mOwner.addFooterView(mPlaceholderWrapper);
                // Turning footer dividers off keeps a divider line from being drawn above the
                // placeholder row.
                mOwner.setFooterDividersEnabled(false);
            }
        }
        // Visibility is set on every call, even without an owner, which undoes the GONE left by
        // onDismiss.
        mPlaceholder.setVisibility(View.VISIBLE);
    }

    @Override
    public RelativeLayout.LayoutParams getAdContainerParams() {
        final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return adParams;
    }

    @Override
    public RelativeLayout getAdHolderLayout() {
        final RelativeLayout result = new RelativeLayout(mContext);
        // Full width and exactly mFloatingHeight tall, so the holder takes a fixed band at the
        // parent's bottom whatever the ad's own size.
        final RelativeLayout.LayoutParams holderParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mFloatingHeight);
        holderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        result.setLayoutParams(holderParams);
        return result;
    }

    @Override
    public ImageButton getCloseButton() {
        final float density = DeviceUtils.getDensity(mContext);
        // Size is truncated toward zero, while padding is rounded to nearest by adding 0.5 before
        // the cast. For example, if the padding were 5 at density 1.5, then 7.5 + 0.5 gives 8 and
        // the right margin 4.
        final int size = (int) (CLOSE_BUTTON_SIZE * density);
        final int padding = (int) (CLOSE_BUTTON_PADDING * density + 0.5f);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.rightMargin = padding / 2;
        // The ad sits at the holder's bottom, so the button at the top overlaps its upper right
        // corner by one padding.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The button's right edge is tied to the view with AD_VIEW_ID, so it follows the ad's
        // width rather than the holder's.
        params.addRule(RelativeLayout.ALIGN_RIGHT, AD_VIEW_ID);
        final ImageButton result = super.getCloseButton();
        result.setLayoutParams(params);
        return result;
    }

    @Override
    public AnimationProperties.AnimType getBannerAnimationType() {
        return AnimationProperties.AnimType.ANIMATION_TOAST_UP;
    }

    @Override
    public Animation getDisappearAnimation() {
        final AnimationProperties props = new AnimationProperties(
                (long) ANIMATION_DURATION, AnimationProperties.AnimType.ANIMATION_VERTICAL_DOWN);
        // The outgoing animation is built with ORDER_ACTIVE, and both incoming ones below use
        // ORDER_NEXT.
        return mAnimFactory.createAnimation(props, AnimationFactory.ORDER_ACTIVE);
    }

    @Override
    public Animation getAppearAnimation() {
        final AnimationProperties props = new AnimationProperties(
                (long) ANIMATION_DURATION, AnimationProperties.AnimType.ANIMATION_VERTICAL_UP);
        return mAnimFactory.createAnimation(props, AnimationFactory.ORDER_NEXT);
    }

    @Override
    public Animation getCloseButtonAnimation(Long duration) {
        final AnimationProperties props = new AnimationProperties(
                duration, AnimationProperties.AnimType.ANIMATION_VERTICAL_UP);
        return mAnimFactory.createAnimation(props, AnimationFactory.ORDER_NEXT);
    }

    @Override
    public void onDismiss() {
        // GONE rather than INVISIBLE, so the footer row takes no space; the wrapper stays
        // attached, and addPlaceholder only makes it visible again.
        mPlaceholder.setVisibility(View.GONE);
    }

}
