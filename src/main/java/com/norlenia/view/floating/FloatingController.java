/*
 * Base class for controllers that float an ad over a ListView. The constructor scales the ad
 * dimension to pixels, sizes the close button from the screen density, and builds a placeholder
 * view as tall as the ad inside a wrapper meant to be a list row. Subclasses decide where the
 * holder layout, ad and button sit and which animations run, and they extend addPlaceholder to put
 * the wrapper into the list. FloatingLayout reads the shared fields through its calls to the
 * abstract methods. addPlaceholder must run before anything that needs mOwner.
 */
package com.norlenia.view.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norlenia.ads.Dimension;
import com.norlenia.view.animation.AnimationFactory;
import com.norlenia.view.animation.AnimationProperties;

import unnamed.BitmapLoader;
import unnamed.DeviceUtils;

public abstract class FloatingController {
    // ad container is a first child
    protected static final int AD_VIEW_ID = 1000001;
    protected static final int ANIMATION_DURATION = 200;
    protected static final float CLOSE_BUTTON_PADDING = 14;
    protected static final float CLOSE_BUTTON_SIZE = 32;

    protected final int mFloatingHeight;
    protected final Context mContext;
    protected final Dimension mContainerRealSize;
    protected final int mButtonPadding;
    protected final int mButtonSize;
    protected final View mPlaceholder;
    protected final LinearLayout mPlaceholderWrapper;
    protected ListView mOwner;
    protected AnimationFactory mAnimFactory;

    public FloatingController(Context context, Dimension adDimension) {
        mContext = context;
        // Every later size is derived from this pixel size, so the placeholder, holder and
        // animations all share one scale.
        mContainerRealSize = DeviceUtils.scaleDimension(context, adDimension);

        final float density = DeviceUtils.getDensity(context);
        mButtonPadding = (int) (CLOSE_BUTTON_PADDING * density);
        mButtonSize = (int) (CLOSE_BUTTON_SIZE * density);
        // The holder is taller than the ad by the part of the close button that hangs below it.
        // Example: ad height 100 px at density 2 gives button 64 and padding 28, so 100 + (64 -
        // 28) = 136.
        mFloatingHeight = mContainerRealSize.getHeight() + (mButtonSize - mButtonPadding);

        mPlaceholder = new View(context);
        mPlaceholder.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mContainerRealSize.getHeight()));
        mPlaceholderWrapper = new LinearLayout(context);
        // AbsListView params are used because the wrapper becomes a ListView row, where it
        // reserves a row as tall as the ad.
        mPlaceholderWrapper.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mPlaceholderWrapper.addView(mPlaceholder);

        // The factory gets the pixel size, so animations that move the holder can be sized to the
        // ad.
        mAnimFactory = new AnimationFactory(mContainerRealSize);
    }

    public abstract RelativeLayout.LayoutParams getAdContainerParams();
    public abstract RelativeLayout getAdHolderLayout();
    public abstract AnimationProperties.AnimType getBannerAnimationType();
    public abstract Animation getDisappearAnimation();
    public abstract Animation getAppearAnimation();
    public abstract Animation getCloseButtonAnimation(Long duration);
    public abstract void onDismiss();

    /**
     * Builds an unpositioned close button from the bundled close-banner bitmap. Subclasses add
     * layout params.
     */
    public ImageButton getCloseButton() {
        final Bitmap btmpButtonClose = BitmapLoader.getButtonBitmap(
                mContext, BitmapLoader.ButtonIcon.CLOSE_BANNER);
        final ImageButton closeButton = new ImageButton(mContext);
        closeButton.setBackgroundDrawable(new BitmapDrawable(btmpButtonClose));
        // The button starts hidden; FloatingLayout.showButton makes it visible when it attaches
        // it.
        closeButton.setVisibility(View.GONE);
        return closeButton;
    }

    /**
     * A null list is ignored, so any earlier owner stays in place.
     */
    public void addPlaceholder(ListView lv) {
        if (lv != null) {
            mOwner = lv;
        }
    }
}
