/*
 * Draws a row of five stars and fills them up to the rating. setRating stores the value and
 * invalidates, so onDraw runs again. onDraw first paints each star in the empty paint, then
 * repaints the filled share of that star through a clip. The star path is rebuilt for every star
 * on every draw.
 */
package ru.pelraro.android.adman.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A rating of 0 to 5 as five stars, filled up to the rating (a part star for a fraction).
 */
public class StarsRatingView extends View {
    private static final int STARS = 5;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side of one star's square in pixels, which is 12 dp; at density 2 this is 24 px.
     */
    private final float starSize;
    private float rating;

    public StarsRatingView(Context context) {
        super(context);
        starSize = 12 * context.getResources().getDisplayMetrics().density;
        fill.setColor(0xFFFFB300);
        empty.setColor(0xFFD0D0D0);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes five stars by one star, rounded to
        // the nearest pixel; with 24 px stars the view is 120 by 24.
        setMeasuredDimension((int) (starSize * STARS + 0.5f), (int) (starSize + 0.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STARS; i++) {
            Path star = star(i * starSize + starSize / 2, starSize / 2, starSize / 2);
            canvas.drawPath(star, empty);
            // Filled share of star i, clamped to 0..1. A rating of 3.5 gives 1 for stars 0 to 2,
            // 0.5 for star 3 and 0 for star 4. Ratings above 5 fill every star and ratings below 0
            // fill none.
            float part = Math.max(0f, Math.min(1f, rating - i));
            if (part > 0) {
                canvas.save();
                // Clips to the left part of the star's square so that the fill paint covers only
                // that share; restore drops the clip before the next star.
                canvas.clipRect(i * starSize, 0, i * starSize + starSize * part, starSize);
                canvas.drawPath(star, fill);
                canvas.restore();
            }
        }
    }

    private static Path star(float cx, float cy, float radius) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            // Ten points 36 degrees apart, starting straight up at minus 90 degrees. Even points
            // lie on the radius and odd points at 45% of it, which gives five tips with inner
            // corners between them.
            float r = i % 2 == 0 ? radius : radius * 0.45f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
