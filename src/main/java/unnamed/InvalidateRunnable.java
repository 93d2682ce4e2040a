/*
 * Runnable that redraws a ZoomImageView through postInvalidate, which may be called from any
 * thread.
 */
package unnamed;

final class InvalidateRunnable implements Runnable {
    final ZoomImageView view;

    InvalidateRunnable(ZoomImageView zoomImageView) {
        this.view = zoomImageView;
    }

    @Override
    public final void run() {
        this.view.postInvalidate();
    }
}
