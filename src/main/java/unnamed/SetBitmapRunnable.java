/*
 * Runnable that calls setBitmap on a ZoomImageView with a bitmap captured at construction;
 * ZoomImageView uses it to put off setBitmap until onLayout.
 */
package unnamed;

import android.graphics.Bitmap;

final class SetBitmapRunnable implements Runnable {
    final Bitmap bitmap;
    final ZoomImageView view;

    SetBitmapRunnable(ZoomImageView zoomImageView, Bitmap bitmap) {
        this.view = zoomImageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.view.setBitmap(this.bitmap);
    }
}
