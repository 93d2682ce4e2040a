/*
 * A close button that draws an icon inset by padding and clicks when a touch is released inside
 * its bounds. The constructor derives density and padding in pixels before calling setBitmap.
 * setBitmap sizes the view to the icon plus padding on every side, and onMeasure keeps that size.
 * Pressing tints the icon with a color filter until the touch ends or is cancelled.
 */
package ru.pelraro.android.adman.core.ui.views.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import ru.pelraro.android.adman.core.resources.AdmanRecources;

public class CloseButton extends View {
    private Bitmap closeIcon;
    private Paint paint = new Paint();
    /**
     * Multiplies each color channel by 0xCC and adds 1, darkening the icon while it is pressed.
     */
    private ColorFilter colorFilter = new LightingColorFilter(0xFFCCCCCC, 1);
    private static final int PADDING = 10;

    private int paddingPx;
    private int iconWidth;
    private int iconHeight;
    private float density;


    public CloseButton(Context context) {
        super(context);
        paint.setFilterBitmap(true);
        density = getContext().getResources().getDisplayMetrics().density;
        paddingPx = (int) (PADDING * density + 0.5f);
        // Must run after density and paddingPx are set, because setBitmap reads both to size the
        // view.
        setBitmap(AdmanRecources.getCloseIcon(density > 1.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(closeIcon, null, new Rect(paddingPx, paddingPx, iconWidth + paddingPx, iconHeight + paddingPx), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the size that setBitmap or setTouchPadding last set and ignores the parent's
        // measure specs.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean processed = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paint.setColorFilter(colorFilter);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The click fires only if the release point lies within the measured bounds.
                if (motionEvent.getX() >= 0 && motionEvent.getX() <= getMeasuredWidth()
                        && motionEvent.getY() >= 0 && motionEvent.getY() <= getMeasuredHeight()) {
                    performClick();
                }
            // ACTION_UP falls through to here, so the pressed tint is also removed after a
            // release.
            case MotionEvent.ACTION_CANCEL:
                paint.setColorFilter(null);
                invalidate();
                break;
            default:
                processed = super.onTouchEvent(motionEvent);
        }
        return processed;
    }

    public void setBitmap(Bitmap closeIcon) {
        float scale = 1.0f;
        // For densities above 1 the icon is treated as drawn at 2x, matching the flag the
        // constructor passes to getCloseIcon. Halving and then multiplying by density gives the
        // on-screen size, so a 100 px icon at density 3 becomes 150 px.
        if (density > 1.0f) {
            scale = 2.0f;
        }

        this.closeIcon = closeIcon;

        iconHeight = (int) (this.closeIcon.getHeight() / scale * density);
        iconWidth = (int) (this.closeIcon.getWidth() / scale * density);
        setMeasuredDimension(iconWidth + paddingPx * 2, iconHeight + paddingPx * 2);
        requestLayout();
    }

    public void setTouchPadding(int padding) {
        // The padding is given in dp and rounded to pixels, like the constructor's default of 10
        // dp.
        paddingPx = (int) (padding * density + 0.5f);
        setMeasuredDimension(iconWidth + paddingPx * 2, iconHeight + paddingPx * 2);
        requestLayout();
    }
}
