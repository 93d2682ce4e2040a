/*
 * Holds two WebViews in a RelativeLayout sized to a scaled container, and swaps which one is shown
 * by running an outgoing and an incoming animation at once. setup places the second view below and
 * to the right of the first, so it starts outside the visible area. Each call to animateExchange
 * swaps the roles of the two views by flipping mDirect. A shared AnimationState goes to 2 when an
 * exchange is requested, to 3 when the outgoing animation starts, and back to 1 when it ends.
 * Attach and detach read it to restart or finish an exchange.
 */
package com.norlenia.view.animation;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.norlenia.ads.Dimension;

import unnamed.BannerTouchListener;
import unnamed.BannerWebViewClient;
import unnamed.ClickableTouchListener;
import unnamed.DeviceUtils;

public class AnimationLayout extends RelativeLayout { 

	protected WebView mNextView;
    protected Dimension mBannerDimension;
    /**
     * True while mActiveView is the shown view; animateExchange flips it each time it runs.
     */
    protected boolean mDirect = true;
    /**
     * Cleared by setup when either view is null, which makes animateExchange and the attach
     * handling do nothing.
     */
    protected boolean mViewsCreated = true;
    protected Dimension mContainerDimension;
    protected ImageButton mCloseButton;
	/**
	 * First of the two exchanged views
	 */
	protected WebView mActiveView;
	
	/**
	 * Determine is container is in attached state
	 */
	protected boolean mAttached = false;
	
	/**
	 * Container width and height in x and y, used as the offset for the hidden view; set only when
	 * both views exist.
	 */
	private Point containerSize;
	
	private AnimationFactory animationFactory;
	
	private final AnimationState state = new AnimationState();
	
	private Animation.AnimationListener nestedListener;
	
	/**
	 * state is 1 with no exchange under way, 2 after animateExchange and before the outgoing
	 * animation starts, and 3 while it runs.
	 */
	static final class AnimationState {
		int state = 1;
		public boolean isPendingExchange() {
			return state == 2;
		}
		public boolean isExchangeRunning() {
			return state == 3;
		}
	}
	
	static final class ExchangeListener implements Animation.AnimationListener {
		private final Point containerSize;
		private final WebView shownView;
		private Animation currentAnimation;
		private final WebView hiddenView;
		private boolean ended = false;
		private final AnimationState state;
		private final ImageButton closeButton;
		
		private ExchangeListener(WebView shown, WebView hidden, Point containerSize, AnimationState state
				, ImageButton closeButton) {
			hiddenView = hidden;
			shownView = shown;
			this.containerSize = containerSize;
			this.state = state;
			this.closeButton = closeButton;
		}
		
		private Animation.AnimationListener nestedListener;
		
		public final void setNestedListener(Animation.AnimationListener l) {
			nestedListener = l;
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			// Runs the end handling only once. onDetachedFromWindow may call this directly, and
			// the later real end callback then returns here.
			synchronized (this) {
				if (ended) {
					return;
				} else {
					ended = true;
				}
			}
			state.state = 1;
			hiddenView.setVisibility(View.GONE);
			// Moves the hidden view to the bottom-right offset, sized like the shown view, so it
			// waits outside the container for the next exchange.
			hiddenView.layout(containerSize.x, containerSize.y, containerSize.x + shownView.getMeasuredWidth(),
					containerSize.y + shownView.getMeasuredHeight());
			shownView.layout(0, 0, shownView.getMeasuredWidth(), shownView.getMeasuredHeight());
			shownView.clearAnimation();
			if (null != nestedListener) {
				// Passes the animation recorded at start, since the argument is null when called
				// from onDetachedFromWindow.
				nestedListener.onAnimationEnd(currentAnimation);
			}
			if (closeButton != null) {
				closeButton.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public final void onAnimationRepeat(Animation animation) {
			nestedListener.onAnimationRepeat(animation);
		}
		
		@Override
		public final void onAnimationStart(Animation animation) {
			currentAnimation = animation;
			state.state = 3;
			if (null != closeButton) {
				closeButton.setVisibility(View.GONE);
			}
			shownView.setVisibility(View.VISIBLE);
			if (null != nestedListener) {
				nestedListener.onAnimationStart(currentAnimation);
			}
		}
	}
	
	/**
	 * Determines when this layout is attached to window
	 */
	protected boolean isAttached() {
		return mAttached;
	}
	
	/**
	 * Return if Animator is currently in animation state.
	 */
	protected boolean isAnimationInProgress() {
		return state.isExchangeRunning();
	}
	
	protected boolean isAnimationEmpty() {
		return state.state == 1;
	}
	
	protected boolean isAnimationCorrupted() {
		return state.isPendingExchange();
	}
	
	private AnimationProperties animationProperties;
	
	private ExchangeListener exchangeListener;
	
	private AnimationLayout(Context context) {
		super(context);
	}
	
	public AnimationLayout(Context context, AttributeSet attrs, int defStyle, Dimension container, WebView active, WebView next) {
		super(context, attrs, defStyle);
		setup(container, active, next);
	}
	
	public AnimationLayout(Context context, AttributeSet attrs, Dimension container, WebView active, WebView next) {
		super(context, attrs);
		setup(container, active, next);
	}
	
	public AnimationLayout(Context context, Dimension container, WebView active, WebView next) {
		this(context);
		setup(container, active, next);
	}
	
	private void setup(Dimension container, WebView active, WebView next) {
		mBannerDimension = container;
		// mBannerDimension keeps the given size, while the layout, the factory offsets and the
		// child views use the scaled size.
		mContainerDimension = DeviceUtils.scaleDimension(getContext(), mBannerDimension);
		animationFactory = new AnimationFactory(mContainerDimension);
		mActiveView = active;
		mNextView = next;
		
		if (null != mActiveView && null != mNextView) {
			final int dimW = mContainerDimension.getWidth();
			final int dimH = mContainerDimension.getHeight();
			containerSize = new Point(dimW, dimH);
			final RelativeLayout.LayoutParams params = new LayoutParams(dimW, dimH);
			final RelativeLayout.LayoutParams newParams = new LayoutParams(dimW, dimH);
			// Placing the next view both below and to the right of the active one keeps it out of
			// the container area until it is animated in.
			newParams.addRule(RelativeLayout.BELOW, mActiveView.getId());
			newParams.addRule(RelativeLayout.RIGHT_OF, mActiveView.getId());
			setLayoutParams(new ViewGroup.LayoutParams(dimW, dimH));
			setMinimumWidth(dimW);
			setMinimumHeight(dimH);
			addView(mActiveView, params);
			addView(mNextView, newParams);
			
			// Listeners to views
			BannerWebViewClient webViewClient = new BannerWebViewClient(this);
			mActiveView.setWebViewClient(webViewClient);
			mNextView.setWebViewClient(webViewClient);
			mActiveView.setOnTouchListener(new ClickableTouchListener(this));
			mNextView.setOnTouchListener(new BannerTouchListener(this));
		} else {
			mViewsCreated = false;
		}
	}

    public boolean isBannerClickable() {
        return isAnimationInProgress();
    }

	public void animateExchange(AnimationProperties properties) {
		if (mViewsCreated) {
			this.animationProperties = properties;
			// Both animations come from the same properties. Only the outgoing one gets the
			// listener, so its start and end drive the state and the final layout.
			final Animation outgoingAnimation = animationFactory.createAnimation(properties, AnimationFactory.ORDER_ACTIVE);
			final Animation incomingAnimation = animationFactory.createAnimation(properties, AnimationFactory.ORDER_NEXT);
			state.state = 2;
			if (mDirect) {
				// With mDirect true, mNextView comes in and mActiveView goes out. The else branch
				// swaps these roles, so after two calls the original view is shown again.
				exchangeListener = new ExchangeListener(mNextView, mActiveView, containerSize, state, mCloseButton);
				outgoingAnimation.setAnimationListener(exchangeListener);
				exchangeListener.setNestedListener(nestedListener);
				mNextView.startAnimation(incomingAnimation);
				mActiveView.startAnimation(outgoingAnimation);
			} else {
				exchangeListener = new ExchangeListener(mActiveView, mNextView, containerSize, state, mCloseButton);
				outgoingAnimation.setAnimationListener(exchangeListener);
				exchangeListener.setNestedListener(nestedListener);
				mActiveView.startAnimation(incomingAnimation);
				mNextView.startAnimation(outgoingAnimation);
			}
			mDirect = !mDirect;
		}
	}
	
	/**
	 * Returns view set as active, which is currently visible in banner and
	 * in stock state. 
	 */
	protected WebView getActiveView() {
		return mDirect ? mActiveView : mNextView;
	}

	/**
	 * Returns view set to be visible after next 'animate' call
	 */
	protected WebView getNextView() {
		return mDirect ? mNextView : mActiveView;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mViewsCreated) {
			mAttached = true;
			// An exchange that was requested but never started is run again. mDirect is flipped
			// back to undo the toggle animateExchange already made, and the saved properties are
			// reused.
			if (state.isPendingExchange()) {
				mNextView.clearAnimation();
				mActiveView.clearAnimation();
				mDirect = mDirect ? false : true;
				animateExchange(animationProperties);
			}
			// Force a relayout and redraw once attached
			requestLayout();
			postInvalidate();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void onDetachedFromWindow() {
		mAttached = false;
		// An exchange cut short by detaching is completed at once, so the views end in their final
		// positions and the close button is shown again.
		if (state.isExchangeRunning() && mViewsCreated) {
			if (null != exchangeListener) {
				exchangeListener.onAnimationEnd(null);
			}
			// Animation.cancel exists from API level 8 (FROYO), hence the version check.
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
				if (null != mActiveView.getAnimation()) {
					mActiveView.getAnimation().cancel();
				}
				if (null != mNextView.getAnimation()) {
					mNextView.getAnimation().cancel();
				}
			}
		}
		super.onDetachedFromWindow();
	}

	public void setNestedListener(Animation.AnimationListener l) {
		nestedListener = l;
	}
	
	public void onBannerLoadedToOrmmaView() {
	}
}
