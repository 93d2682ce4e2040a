/*
 * A RelativeLayout that hosts an ad floating over a ListView. setupAd picks a head or foot
 * controller, builds the holder, adds the ad view and, if asked, the close button, then registers
 * itself as the list's scroll listener. Touch scrolling plays the controller's disappear animation
 * on the holder, returning to idle plays the appear animation, and every scroll event is then
 * passed on to an optional outside listener. A close click goes to an optional close listener or
 * dismisses the ad. setupAd must run first, because dismiss, the scroll callbacks and
 * setCloseButtonEnabled all use mController or mAdHolder.
 */
package com.norlenia.view.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norlenia.ads.AdStaticView;
import com.norlenia.ads.Dimension;

public abstract class FloatingLayout extends RelativeLayout implements View.OnClickListener,
        AbsListView.OnScrollListener {
    /**
     * Position codes for setupAd. Any value other than IN_FOOTER gives the head controller.
     */
    public static final int IN_HEADER = 1;
    public static final int IN_FOOTER = 2;

    protected FloatingController mController;
    protected RelativeLayout mAdHolder;

    protected boolean mAddHeaderAdView = true;
    private AbsListView.OnScrollListener listScrollListener;
    protected ImageButton mAdCloseButton;
    private AdStaticView.OnCloseListener floatingCloseListener;
    protected boolean mUseCustomClose = false;

    public FloatingLayout(Context context) {
        super(context);
    }

    public FloatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    abstract protected View getAdView();
    abstract protected Dimension getDimesion();

    /**
     * The controller hides its placeholder, and the holder, with the ad and button inside it,
     * leaves this layout.
     */
    public void dismiss() {
        mController.onDismiss();
        removeView(mAdHolder);
    }
    /**
     * The duration is passed to getCloseButtonAnimation only when the custom close button is enabled.
     */
    protected void onAnimateFirstTime(long duration) {
        // The button is attached before its animation starts, so the animation plays on a view
        // that is already in the holder.
        if (mUseCustomClose) {
            final Animation buttonAnim = mController.getCloseButtonAnimation(duration);
            showButton();
            mAdCloseButton.startAnimation(buttonAnim);
        }
    }

    @Override
    public void onClick(View v) {
        // With no close listener, a click dismisses the ad at once; with one, the listener decides
        // and nothing is dismissed here.
        if (floatingCloseListener == null) {
            dismiss();
        } else {
            floatingCloseListener.onCloseClicked(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (listScrollListener != null) {
            listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Animation anim = null;
        // Only the touch-scroll and idle states animate; a fling starts no animation and leaves
        // the holder in its current state.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            anim = mController.getDisappearAnimation();
            mAdHolder.startAnimation(anim);
        } else if (scrollState == SCROLL_STATE_IDLE) {
            anim = mController.getAppearAnimation();
            mAdHolder.startAnimation(anim);
        }

        // Forwarding comes after the animation, so an outside listener sees the event after the
        // holder has reacted.
        if (listScrollListener != null) {
            listScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Disabling drops the button, so turning it on again builds a new one through the controller.
     */
    public void setCloseButtonEnabled(boolean enabled) {
        mUseCustomClose = enabled;

        if (enabled) {
            // An existing button is reused when enabled twice, which avoids creating a second
            // button.
            if (mAdCloseButton == null) {
                mAdCloseButton = mController.getCloseButton();
            }
            mAdCloseButton.setOnClickListener(this);

            final View adView = getAdView();
            // The button appears now only if the ad is already showing; otherwise
            // onAnimateFirstTime shows it later.
            if (adView.getVisibility() == View.VISIBLE) {
                showButton();
            }
        } else {
            hideButton();
            mAdCloseButton = null;
        }
    }

    public void setOnFloatingCloseListener(AdStaticView.OnCloseListener listener) {
        floatingCloseListener = listener;
    }

    /**
     * Removal happens only when the button is attached, so repeated calls do nothing.
     */
    protected void hideButton() {
        if (mAdCloseButton != null) {
            if (mAdCloseButton.getParent() != null) {
                mAdCloseButton.setVisibility(View.GONE);
                mAdHolder.removeView(mAdCloseButton);
            }
        }
    }

    /**
     * The parent check stops a second add, which Android rejects for a view that already has a
     * parent.
     */
    protected void showButton() {
        if (mAdCloseButton != null) {
            if (mAdCloseButton.getParent() == null) {
                // Adding at the current child count puts the button last, so it draws above the ad
                // view.
                final int index = mAdHolder.getChildCount();
                mAdCloseButton.setVisibility(View.VISIBLE);
                mAdHolder.addView(mAdCloseButton, index);
            }
        }
    }

    public void setOnListScrollListener(AbsListView.OnScrollListener l) {
        listScrollListener = l;
    }

    /**
     * The controller is created only on the first call and reused afterwards. Each call still
     * builds a new holder and adds it to this layout. lv must not be null: the controller ignores
     * a null list, but the last line calls setOnScrollListener on it.
     */
    public void setupAd(ListView lv, int position, boolean closeButtonFirst) {
        if (mController == null) {
            mController = position == FloatingLayout.IN_FOOTER ? new FootFloatingController(getContext(),
                    getDimesion()) : new HeadFloatingController(getContext(), getDimesion());
        }
        mController.addPlaceholder(lv);
        mAdHolder = mController.getAdHolderLayout();
        final View adView = getAdView();
        adView.setId(FloatingController.AD_VIEW_ID);
        // For a new, empty holder the count is 0, so the index is -1, which ViewGroup treats as
        // appending at the end.
        mAdHolder.addView(adView, mAdHolder.getChildCount() - 1, mController.getAdContainerParams());
        addView(mAdHolder);
        // This runs after the holder is built, because showButton adds the button to mAdHolder.
        setCloseButtonEnabled(closeButtonFirst);
        // This replaces any scroll listener already on the list; callers that need scroll events
        // pass theirs through setOnListScrollListener.
        lv.setOnScrollListener(this);
    }

}
