/*
 * Controller for an ad that floats at the top of a list. It adds the placeholder as a list header,
 * pins the holder and ad to the parent's top, and places the close button at the ad's right edge,
 * overlapping the ad's bottom. Scrolling slides the ad up to hide it and down to show it again.
 * Dismissal hides only the placeholder.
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

public class HeadFloatingController extends FloatingController {

    public HeadFloatingController(Context context, Dimension adDimension) {
        super(context, adDimension);
    }

    /**
     * The placeholder is made visible even when no list is given, which undoes an earlier
     * onDismiss.
     */
    @Override
    public void addPlaceholder(ListView listView) {
        super.addPlaceholder(listView);
        if (mOwner != null) {
            // The wrapper is added only when it has no parent, so calling setupAd again does not
            // add a second header.
            if (mPlaceholderWrapper.getParent() == null) {
                mOwner.addHeaderView(mPlaceholderWrapper);
                mOwner.setHeaderDividersEnabled(false);
            }
        }
        // Placed outside the owner check so a reused controller shows its reserved row again.
        mPlaceholder.setVisibility(View.VISIBLE);
    }

    @Override
    public RelativeLayout.LayoutParams getAdContainerParams() {
        final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return adParams;
    }

    @Override
    public RelativeLayout getAdHolderLayout() {
        final RelativeLayout result = new RelativeLayout(mContext);
        final RelativeLayout.LayoutParams holderParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mFloatingHeight);
        holderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        result.setLayoutParams(holderParams);
        return result;
    }

    /**
     * Unlike the base constructor, this method rounds the padding (+0.5f) and does not truncate
     * it. Density 2 gives size 64 and padding (int) 28.5 = 28; density 1.5 gives 48 and (int) 21.5
     * = 21.
     */
    @Override
    public ImageButton getCloseButton() {
        final float density = DeviceUtils.getDensity(mContext);
        final int size = (int) (CLOSE_BUTTON_SIZE * density);
        final int padding = (int) (CLOSE_BUTTON_PADDING * density + 0.5f);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.rightMargin = padding / 2;
        // For an ad 100 px high with padding 28, the top is 72, so a 64 px button covers 72 to 136
        // and ends at mFloatingHeight.
        params.topMargin = mContainerRealSize.getHeight() - padding;
        // Needs the ad view with AD_VIEW_ID in the same holder; setupAd sets that id before the
        // button is attached.
        params.addRule(RelativeLayout.ALIGN_RIGHT, AD_VIEW_ID);
        final ImageButton result = super.getCloseButton();
        result.setLayoutParams(params);
        return result;
    }

    @Override
    public AnimationProperties.AnimType getBannerAnimationType() {
        return AnimationProperties.AnimType.ANIMATION_TOAST_DOWN;
    }

    /**
     * Hiding slides the holder up and showing slides it down, both over ANIMATION_DURATION, to
     * match an ad anchored at the top.
     */
    @Override
    public Animation getDisappearAnimation() {
        final AnimationProperties props = new AnimationProperties(
                (long) ANIMATION_DURATION, AnimationProperties.AnimType.ANIMATION_VERTICAL_UP);
        return mAnimFactory.createAnimation(props, AnimationFactory.ORDER_ACTIVE);
    }

    @Override
    public Animation getAppearAnimation() {
        final AnimationProperties props = new AnimationProperties(
                (long) ANIMATION_DURATION, AnimationProperties.AnimType.ANIMATION_VERTICAL_DOWN);
        return mAnimFactory.createAnimation(props, AnimationFactory.ORDER_NEXT);
    }

    /**
     * The caller's duration, boxed from long, replaces ANIMATION_DURATION here.
     */
    @Override
    public Animation getCloseButtonAnimation(Long duration) {
        final AnimationProperties props = new AnimationProperties(
                duration, AnimationProperties.AnimType.ANIMATION_VERTICAL_DOWN);
        return mAnimFactory.createAnimation(props, AnimationFactory.ORDER_NEXT);
    }

    /**
     * The header row stays in the list, but with the placeholder GONE the wrap-content wrapper no
     * longer takes up the ad height.
     */
    @Override
    public void onDismiss() {
        mPlaceholder.setVisibility(View.GONE);
    }

}
