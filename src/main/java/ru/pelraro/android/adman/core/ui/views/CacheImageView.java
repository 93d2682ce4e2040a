package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import ru.pelraro.android.adman.core.utils.DiskImageCache;
import ru.pelraro.android.adman.core.utils.ImageCache;

/**
 * Shows an image that ImageLoader brought into the caches (memory first, then disk), with an
 * optional border drawn inside its bounds. Without an image it takes the placeholder's size when one
 * is set (the size the image will have).
 */
public class CacheImageView extends ImageView {
    private final Paint borderPaint = new Paint();
    private int borderWidth;
    private int placeholderWidth;
    private int placeholderHeight;

    public CacheImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setImageUrl(String url) {
        Bitmap bitmap = ImageCache.getCache().get(url);
        if (bitmap == null) {
            bitmap = DiskImageCache.openCache(getContext()).get(url);
            if (bitmap != null) {
                ImageCache.getCache().put(url, bitmap);
            }
        }
        setImageBitmap(bitmap);
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setPlaceholderWidth(int width) {
        placeholderWidth = width;
        requestLayout();
    }

    public void setPlaceholderHeight(int height) {
        placeholderHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() == null && placeholderWidth > 0 && placeholderHeight > 0) {
            setMeasuredDimension(resolveSize(placeholderWidth, widthMeasureSpec), resolveSize(placeholderHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
