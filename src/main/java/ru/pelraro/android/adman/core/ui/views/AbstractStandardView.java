/*
 * Base layout for views that show one banner from a section. setStandardSection keeps the first
 * banner and asks the subclass to render it through updateData. setNativeAdsParams builds a
 * pressed/normal background with an optional border. While attached, the view rechecks its
 * visibility on each global layout pass and reports its banner to the BannerLayoutListener once
 * more than half of its height is visible, then stops listening. isViewed keeps that one-time
 * state across attach and detach.
 */
package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import ru.pelraro.android.adman.NativeAdsParams;
import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.models.banners.StandardBanner;
import ru.pelraro.android.adman.core.models.sections.StandardSection;

public abstract class AbstractStandardView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
	public interface BannerLayoutListener {
		public void onBannersShown(StandardBanner banner);
	}

	protected static final String DEFAULT_ADVERTISING_LABEL = "Реклама";
	
	protected BannerLayoutListener bannerLayoutListener;

	private GradientDrawable pressedDrawable;
	private GradientDrawable normalDrawable;
	private StateListDrawable drawable;

	/**
	 * Screen density from the display metrics, which getPx uses to turn dp into pixels.
	 */
	protected float density;

	protected boolean isViewed;
	protected ViewTreeObserver viewTreeObserver;

	protected NativeAdsParams nativeAdsParams;

	protected StandardSection standardSection;
	protected StandardBanner standardBanner;

	public AbstractStandardView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Rounds to the nearest pixel: for example, 7 dp at density 1.5 is 10.5, and adding 0.5 gives
	 * 11.
	 */
	protected int getPx(int dp) {
		return (int) (dp * density + 0.5f);
	}

	// Reports the banner as shown once more than half of its height is visible
	private void checkBannerVisible() {
		if (!isViewed) {
			Rect rect = new Rect();
			// The comparison is strict: with a measured height of 200 px, 101 visible px reports
			// the banner, but exactly 100 does not.
			if (getLocalVisibleRect(rect) && rect.height() > getMeasuredHeight() / 2) {
				viewTreeObserver.removeGlobalOnLayoutListener(this);
				isViewed = true;
				if (bannerLayoutListener != null) {
					bannerLayoutListener.onBannersShown(standardBanner);
				}
			}
		}
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkBannerVisible();
        // Registers for every global layout pass so visibility is rechecked after later layouts,
        // until checkBannerVisible removes the listener.
        viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The observer is null if the view was never attached, and a ViewTreeObserver that is no
        // longer alive throws on removal.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable != null) {
			drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth(),
					getHeight());
			drawable.draw(canvas);
		}
	}

	@Override
	public void onGlobalLayout() {
		checkBannerVisible();
	}

	public void setBannerLayoutListener(BannerLayoutListener bannerLayoutListener) {
		this.bannerLayoutListener = bannerLayoutListener;
	}

	public void setBorder(int borderWidth, int borderColor) {
		// A width of 0 leaves the strokes unchanged. The two drawables exist only after
		// updateParams has run with non-null params.
		if (borderWidth != 0) {
			normalDrawable.setStroke(borderWidth, borderColor);
			pressedDrawable.setStroke(borderWidth, borderColor);
			invalidate();
		}
	}

	public void setNativeAdsParams(NativeAdsParams params) {
		nativeAdsParams = params;
		updateParams();		
	}

	public void setStandardSection(StandardSection section) {
		// An empty section is ignored and any earlier banner stays. Only the first banner is
		// shown.
		if (section.getBanners().isEmpty() == false) {
			standardSection = section;
			standardBanner = section.getBanners().get(0);
			Tracer.d("Initializing "+standardBanner.toString());
			updateData();
		}
	}

    protected abstract void updateData();

    protected void updateParams() {
        if (nativeAdsParams != null) {
            // Both gradient stops use the same color, so each state is a solid fill.
            pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                    nativeAdsParams.getBackgroundPressedColor(), nativeAdsParams.getBackgroundPressedColor() });

            normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                    nativeAdsParams.getBackgroundColor(), nativeAdsParams.getBackgroundColor() });

            drawable = new StateListDrawable();
            // Pressed is added before the wildcard because a StateListDrawable uses the first
            // matching entry. In the reverse order the wildcard would always match.
            drawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
            drawable.addState(StateSet.WILD_CARD, normalDrawable);
            setBackgroundDrawable(drawable);
            setBorder(nativeAdsParams.getBorderWidth(), nativeAdsParams.getBorderColor());
        }
    }
}
