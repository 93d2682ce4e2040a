/*
 * A view that draws one bitmap through a matrix the user can pinch-zoom, double-tap-zoom, drag and
 * fling. The transform is baseMatrix, which fits the bitmap into the view at no more than its
 * natural size and centers it, followed by suppMatrix, which holds the user's zoom and pan.
 * getDrawMatrix combines the two, and setDisplayMatrix copies the result into imageMatrix, which
 * onDraw uses. A setBitmap call made before layout is put off through SetBitmapRunnable and
 * replayed in onLayout, which also records the view size that the min and max scales read. After
 * each zoom or drag, centerImage moves the image back into place.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class ZoomImageView extends View {
    private Bitmap bitmap;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final Matrix imageMatrix = new Matrix();
    /**
     * The cap that zoomBy applies; it is set from getMaxScale in setBitmap and is 0 until then.
     */
    private float maxScale;
    /**
     * Scratch array reused by getScale, so reading the scale allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Stays at -1 until onLayout records the size; getMinScale and getMaxScale divide by these
     * fields.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    private Runnable pendingBitmapRunnable = null;
    private Runnable invalidateRunnable = null;
    private Runnable flingRunnable = null;
    /**
     * Time of the last filtered draw, in ms; onDraw compares against it.
     */
    private double lastDrawTime = 0.0d;
    private Paint paint = new Paint();
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // The target is clamped between 1 and getMaxScale: at scale 2 with a factor of 0.4,
            // the target 0.8 becomes 1.
            if (detector != null && detector.isInProgress()) {
                try {
                    ZoomImageView.this.zoomBy(Math.min(ZoomImageView.this.getMaxScale(), Math.max(ZoomImageView.this.getScale() * detector.getScaleFactor(), 1.0f)), detector.getFocusX(), detector.getFocusY());
                    ZoomImageView.this.invalidate();
                    return true;
                } catch (IllegalArgumentException e) {
                }
            }
            return false;
        }
    }

    public ZoomImageView(Context context) {
        super(context);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.invalidateRunnable = new InvalidateRunnable(this);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.gestureDetector = new GestureDetector(context, new GestureListener());
        // From Honeycomb on, the view draws into a hardware layer; setBitmap switches to software
        // for bitmaps taller than 1800 pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Fits the bitmap to the current view size with one uniform scale no greater than 1, then
     * centers it. A 2000×1000 bitmap in a 1000×800 view gets min(0.5, 0.8) = 0.5, a size of
     * 1000×500 and an offset of (0, 150).
     */
    private void resetMatrix(Bitmap bitmap, Matrix matrix) {
        float viewWidth = (float) this.getWidth();
        float viewHeight = (float) this.getHeight();
        matrix.reset();
        float widthScale = Math.min(viewWidth / ((float) bitmap.getWidth()), 1.0f);
        float heightScale = Math.min(viewHeight / ((float) bitmap.getHeight()), 1.0f);
        if (widthScale > heightScale) {
            widthScale = heightScale;
        }
        matrix.setScale(widthScale, widthScale);
        matrix.postTranslate((viewWidth - (((float) bitmap.getWidth()) * widthScale)) / 2.0f, (viewHeight - (((float) bitmap.getHeight()) * widthScale)) / 2.0f);
    }

    /**
     * Copies the matrix into imageMatrix and redraws only when it changes. An identity matrix is
     * treated as null, and Matrix.set resets to identity on null, so a view already at identity is
     * not redrawn.
     */
    private void setDisplayMatrix(Matrix matrix) {
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }
        if (matrix != null || this.imageMatrix.isIdentity()) {
            if (matrix == null || this.imageMatrix.equals(matrix)) {
                return;
            }
        }
        this.imageMatrix.set(matrix);
        this.invalidate();
    }

    // Cubic ease-out: the part of change reached after time out of duration.
    static float easeOut(float time, float change, float duration) {
        // t runs from -1 to 0 as time goes from 0 to duration, so the result runs from 0 to
        // change; halfway, t = -0.5 gives (1 - 0.125) × change = 0.875 × change.
        float t = time / duration - 1.0f;
        return (t * (t * t) + 1.0f) * change + 0.0f;
    }

    /**
     * Reuses one drawMatrix, so each call overwrites the last result; baseMatrix applies first and
     * suppMatrix after it.
     */
    private Matrix getDrawMatrix() {
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.suppMatrix);
        return this.drawMatrix;
    }

    /**
     * Maps the bitmap's corners through the current transform to get its box on screen. Along each
     * axis, a box smaller than the view is centered, and a larger one is moved so that no gap
     * shows at an edge.
     */
    protected final void centerImage() {
        if (this.bitmap != null) {
            float deltaX;
            float deltaY;
            Matrix matrix = this.getDrawMatrix();
            float[] topLeft = new float[]{0.0f, 0.0f};
            float[] rightBottom = new float[]{(float) this.bitmap.getWidth(), (float) this.bitmap.getHeight()};
            matrix.mapPoints(topLeft);
            matrix.mapPoints(rightBottom);
            float height = rightBottom[1] - topLeft[1];
            float width = rightBottom[0] - topLeft[0];
            int viewHeight = this.getHeight();
            // In an 800-pixel-high view, an image 400 high with its top at 50 gets deltaY = 200 -
            // 50 = 150, which puts its top at 200.
            if (height < ((float) viewHeight)) {
                deltaY = (((float) viewHeight) - height) / 2.0f - topLeft[1];
            } else {
                // An image 1000 high with its top at 100 gets -100, so its top meets the view's
                // top; a bottom above the view's bottom is pulled down to meet it.
                deltaY = topLeft[1] > 0.0f ? -topLeft[1] : rightBottom[1] < ((float) viewHeight) ? ((float) this.getHeight()) - rightBottom[1] : 0.0f;
            }
            int viewWidth = this.getWidth();
            if (width < ((float) viewWidth)) {
                deltaX = (((float) viewWidth) - width) / 2.0f - topLeft[0];
            } else {
                deltaX = topLeft[0] > 0.0f ? -topLeft[0] : rightBottom[0] < ((float) viewWidth) ? ((float) viewWidth) - rightBottom[0] : 0.0f;
            }
            // The shift goes into suppMatrix, so it lasts through later zooms, and imageMatrix is
            // then refreshed.
            this.translateBy(deltaX, deltaY);
            this.setDisplayMatrix(this.getDrawMatrix());
        }
    }

    /**
     * Zooms about the view's center point.
     */
    public final void zoomToCenter(float scale) {
        zoomBy(scale, ((float) this.getWidth()) / 2.0f, ((float) this.getHeight()) / 2.0f);
    }

    protected final void translateBy(float x, float y) {
        this.suppMatrix.postTranslate(x, y);
    }

    /**
     * scale is a target, not a factor: the ratio to getScale is applied about the focus point, so
     * going from 2 to 3 post-scales suppMatrix by 1.5. Only the upper bound is clamped here, and
     * centerImage then corrects the position.
     */
    protected final void zoomBy(float scale, float xFocus, float yFocus) {
        if (scale > this.maxScale) {
            scale = this.maxScale;
        }
        float deltaScale = scale / this.getScale();
        this.suppMatrix.postScale(deltaScale, deltaScale, xFocus, yFocus);
        this.setDisplayMatrix(this.getDrawMatrix());
        this.centerImage();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void setBitmap(Bitmap bitmap) {
        int width = this.getWidth();
        // Bitmaps taller than 1800 pixels switch the view to a software layer, and no code here
        // switches it back for later, smaller bitmaps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && bitmap != null && bitmap.getHeight() > 1800) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (width <= 0) {
            // Not laid out yet: apply the bitmap in onLayout
            this.pendingBitmapRunnable = new SetBitmapRunnable(this, bitmap);
        } else {
            // A new bitmap gets a fresh fit in baseMatrix and null clears it; in both cases the
            // user's zoom and pan in suppMatrix are dropped.
            if (bitmap != null) {
                this.resetMatrix(bitmap, this.baseMatrix);
                this.bitmap = bitmap;
            } else {
                this.baseMatrix.reset();
                this.bitmap = bitmap;
            }
            this.suppMatrix.reset();
            this.setDisplayMatrix(this.getDrawMatrix());
            // maxScale is recomputed for the new bitmap before zoomToCenter, which clamps against
            // it.
            this.maxScale = this.getMaxScale();
            this.zoomToCenter(this.getMinScale());
        }
    }

    /**
     * Reads only suppMatrix's x-scale entry, so this is the user's zoom on top of the base fit;
     * with no bitmap it is 1.
     */
    public final float getScale() {
        float scale;
        if (this.bitmap != null) {
            this.suppMatrix.getValues(this.matrixValues);
            scale = this.matrixValues[0];
        } else {
            scale = 1.0f;
        }
        return scale;
    }

    /**
     * The field keeps the posted runnable so that onScroll can remove it when a drag begins.
     */
    protected final void flingBy(float velocityX, float velocityY) {
        long currentTime = System.currentTimeMillis();
        this.flingRunnable = new FlingRunnable(this, currentTime, velocityX, velocityY);
        this.post(this.flingRunnable);
    }

    protected final void animateZoom(float scale, float xFocus, float yFocus) {
        // The step is the scale gap divided by 200, the animation's length in ms, so going from 1
        // to 3 adds 0.01 per ms.
        float deltaScalePerSecond = (scale - this.getScale()) / 200.0f;
        float startScale = this.getScale();
        long currentTime = System.currentTimeMillis();
        this.post(new ZoomAnimationRunnable(this, currentTime, startScale, deltaScalePerSecond, xFocus, yFocus));
    }

    /**
     * Sixteen times the larger bitmap-to-view ratio: a 2000×1000 bitmap in a 1000×800 view gives
     * max(2, 1.25) × 16 = 32.
     */
    protected final float getMaxScale() {
        return this.bitmap == null ? 1.0f : Math.max(((float) this.bitmap.getWidth()) / ((float) this.viewWidth), ((float) this.bitmap.getHeight()) / ((float) this.viewHeight)) * 16.0f;
    }

    /**
     * The fit ratio, but never below 1: a 500×400 bitmap in a 1000×800 view gives 2, so it fills
     * the view, while a bitmap larger than the view gives 1.
     */
    public final float getMinScale() {
        return this.bitmap != null ? Math.max(Math.min(((float) this.viewWidth) / ((float) this.bitmap.getWidth()), ((float) this.viewHeight) / ((float) this.bitmap.getHeight())), 1.0f) : 1.0f;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected final void onDraw(Canvas canvas) {
        // Recycled bitmaps are skipped, because Canvas throws when asked to draw one.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || this.getLayerType() != LAYER_TYPE_HARDWARE) {
                // Filtered drawing at most every 250 ms, unfiltered in between
                if (((double) System.currentTimeMillis()) - this.lastDrawTime > 250.0d) {
                    canvas.drawBitmap(this.bitmap, this.imageMatrix, this.paint);
                    this.lastDrawTime = (double) System.currentTimeMillis();
                } else {
                    canvas.drawBitmap(this.bitmap, this.imageMatrix, null);
                    // The delayed invalidate replaces any pending one, so a burst of quick frames
                    // is followed by one filtered redraw about 250 ms later.
                    this.removeCallbacks(this.invalidateRunnable);
                    this.postDelayed(this.invalidateRunnable, 250);
                }
            } else {
                canvas.drawBitmap(this.bitmap, this.imageMatrix, null);
            }
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        // The field is cleared before the runnable runs, so a new deferral made by that run, when
        // the width is still 0, is not wiped out.
        Runnable pendingBitmapRunnable = this.pendingBitmapRunnable;
        if (pendingBitmapRunnable != null) {
            this.pendingBitmapRunnable = null;
            pendingBitmapRunnable.run();
        }
        // Each layout refits baseMatrix to the new size but keeps suppMatrix, so the user's zoom
        // survives a resize.
        if (this.bitmap != null) {
            this.resetMatrix(this.bitmap, this.baseMatrix);
            this.setDisplayMatrix(this.getDrawMatrix());
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, and the gesture detector is skipped during a pinch.
        // true is returned even with no bitmap, so touches are always consumed.
        if (this.bitmap != null) {
            this.scaleDetector.onTouchEvent(event);
            if (!this.scaleDetector.isInProgress()) {
                this.gestureDetector.onTouchEvent(event);
            }
        }
        return true;
    }

    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only single-pointer flings outside a pinch count, and a speed above 800 on either
            // axis starts one.
            if (e1 != null && e1.getPointerCount() <= 1 && e2 != null && e2.getPointerCount() <= 1 && !ZoomImageView.this.scaleDetector.isInProgress()) {
                float deltaX = e2.getX() - e1.getX();
                float deltaY = e2.getY() - e1.getY();
                // flingBy gets half the distance between the two events, not the velocity, so a
                // 300-pixel swipe gives 150.
                if (Math.abs(velocityX) > 800.0f || Math.abs(velocityY) > 800.0f) {
                    ZoomImageView.this.flingBy(deltaX / 2.0f, deltaY / 2.0f);
                    ZoomImageView.this.invalidate();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returns false for scrolls with several pointers or during a pinch.
            if (e1 != null && e1.getPointerCount() > 1 || e2 != null && e2.getPointerCount() > 1 || (ZoomImageView.this.scaleDetector != null && ZoomImageView.this.scaleDetector.isInProgress())) {
                return false;
            }
            // Pans only when zoomed in beyond getMinScale: it stops any running fling and moves by
            // the negated distances, since onScroll reports the last position minus the current
            // one. centerImage then keeps the edges in place.
            if (ZoomImageView.this.getScale() > ZoomImageView.this.getMinScale()) {
                ZoomImageView.this.removeCallbacks(ZoomImageView.this.flingRunnable);
                ZoomImageView.this.translateBy(-distanceX, -distanceY);
                ZoomImageView.this.centerImage();
            }
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            // Toggles: when zoomed in, it jumps straight back to getMinScale about the center; at
            // min scale, it animates to three times min about the tap point, so a min of 1 goes to
            // 3.
            if (ZoomImageView.this.getScale() > ZoomImageView.this.getMinScale()) {
                ZoomImageView.this.zoomToCenter(ZoomImageView.this.getMinScale());
            } else {
                ZoomImageView.this.animateZoom(ZoomImageView.this.getMinScale() * 3.0f, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }
}
