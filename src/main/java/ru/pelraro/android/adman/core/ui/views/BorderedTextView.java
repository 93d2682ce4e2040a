/*
 * Text view that draws a rectangular border over its text, widened by a small density-scaled inner
 * padding. onMeasure adds the extra width, onDraw paints a GradientDrawable over the text, and
 * setBorder changes that drawable's stroke.
 */
package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class BorderedTextView extends TextView {
    private static final int INNER_PADDING_DP = 2;
    private GradientDrawable drawable;

    private int innerPadding;

    public BorderedTextView(Context context) {
        super(context);
        init();
    }

    public BorderedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BorderedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        drawable = new GradientDrawable();
        // Starts with a zero-width stroke and a transparent fill, so any visible border comes from
        // setBorder.
        drawable.setStroke(0, 0xff333333);
        drawable.setColor(0x00000000);
        // 2 dp converted to pixels, for example 4 px at density 2.
        innerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INNER_PADDING_DP,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The left edge is pulled back by innerPadding into the left padding area, while the right
        // and bottom edges match the full view size.
        drawable.setBounds(getPaddingLeft() - innerPadding, getPaddingTop(), getWidth(), getHeight());
        drawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds innerPadding for both sides, for example 8 px of extra width at density 2.
        setMeasuredDimension(getMeasuredWidth() + 2 * innerPadding, getMeasuredHeight());
    }

    public void setBorder(int size, int color) {
        drawable.setStroke(size, color);
        invalidate();
    }
}
