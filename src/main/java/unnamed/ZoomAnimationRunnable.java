/*
 * Animates a ZoomImageView's scale linearly over 200 ms. Each run sets the scale to startScale
 * plus scaleStep times the elapsed ms, about the focus point, and posts itself again until the
 * full duration has passed. scaleStep is per millisecond, as animateZoom computes it.
 */
package unnamed;

final class ZoomAnimationRunnable implements Runnable {
    final float duration;
    final float focusX;
    final float focusY;
    final long startTime;
    final float startScale;
    final float scaleStep;
    final ZoomImageView view;

    ZoomAnimationRunnable(ZoomImageView zoomImageView, long startTime, float startScale, float scaleStep, float focusX, float focusY) {
        this.view = zoomImageView;
        this.duration = 200.0f;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleStep = scaleStep;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at 200, so the last frame lands exactly on startScale + 200 ×
        // scaleStep; a start of 1 with a step of 0.01 ends at 3.
        float currentMs = Math.min(this.duration, (float) (now - this.startTime));
        this.view.zoomBy((this.scaleStep * currentMs) + this.startScale, this.focusX, this.focusY);
        if (currentMs < this.duration) {
            this.view.post(this);
        }
    }
}
