/*
 * A small translucent view that draws a centered text label and opens its stored URL in an
 * external activity when tapped. The constructor converts dp sizes to pixels and caches the
 * label's width and height. onMeasure clamps the size and computes the text origin that onDraw
 * uses. A tap does nothing until setUrl has given it a URL.
 */
package ru.pelraro.android.adman.core.ui.views.controls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import ru.pelraro.android.adman.Tracer;

public class AdInfoButton extends View implements View.OnClickListener {
    private static String COLOR = "#99333333";
    private static String LABEL = "debug";

    private Paint textPaint = new Paint();
    private float textX;
    private float textY;
    private String url;
    private int size;
    private float textWidth;
    private float textHeight;


    public AdInfoButton(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor(COLOR));
        float density = context.getResources().getDisplayMetrics().density;
        // The 60 dp preferred size is rounded to pixels; at density 2.0 this is (int) 120.5 = 120.
        size = (int) (60 * density + 0.5f);
        textPaint.setTextSize((int) (10 * density + 0.5f));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textWidth = textPaint.measureText(LABEL);
        // The text size stands in for the label's height when centering vertically.
        textHeight = textPaint.getTextSize();
        setOnClickListener(this);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(View v) {
        if (url != null) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);
            } catch (Throwable e) {
                Tracer.d(e.getMessage());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(LABEL, textX, textY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only AT_MOST limits shrink to the preferred size; EXACTLY and UNSPECIFIED sizes are kept
        // as given.
        if (widthMode == MeasureSpec.AT_MOST && widthSize > size) widthSize = size;
        if (heightMode == MeasureSpec.AT_MOST && heightSize > size) heightSize = size;

        setMeasuredDimension(widthSize, heightSize);

        // drawText places text by its baseline, so the baseline moves down by half the text size;
        // a 120 px square with 20 px text gives textY = 70.
        textX = (widthSize - textWidth) / 2;
        textY = (heightSize + textHeight) / 2;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
