/*
 * Moves a ZoomImageView along an eased path. Each run computes the total offset for the elapsed
 * time, applies only the part not yet moved, recentres the image, and re-posts itself until 300 ms
 * have passed.
 */
package unnamed;

/**
 * Glides the image by dx, dy over 300 ms, slowing down towards the end; re-posts itself every
 * frame.
 */
final class FlingRunnable implements Runnable {
    final ZoomImageView view;
    final long startTime;
    final float dx;
    final float dy;
    final float duration = 300.0f;
    private float movedX;
    private float movedY;

    FlingRunnable(ZoomImageView view, long startTime, float dx, float dy) {
        this.view = view;
        this.startTime = startTime;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public final void run() {
        // Clamped so that the last frame lands exactly on the full easeOut offset and the loop
        // ends.
        float time = Math.min(duration, (float) (System.currentTimeMillis() - startTime));
        float x = ZoomImageView.easeOut(time, dx, duration);
        float y = ZoomImageView.easeOut(time, dy, duration);
        view.translateBy(x - movedX, y - movedY);
        view.centerImage();
        movedX = x;
        movedY = y;
        if (time < duration) {
            view.post(this);
        }
    }
}
