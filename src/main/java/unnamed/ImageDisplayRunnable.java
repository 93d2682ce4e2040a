/*
 * Runnable that copies the ImageActivity's bitmap into its image view, and does nothing while the
 * bitmap is null, as when no URL was available to load.
 */
package unnamed;

import com.norlenia.activity.ImageActivity;

public final class ImageDisplayRunnable implements Runnable {
    final ImageActivity activity;

    public ImageDisplayRunnable(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public final void run() {
        if (ImageActivity.getBitmap(this.activity) != null) {
            ImageActivity.getImageView(this.activity).setBitmap(ImageActivity.getBitmap(this.activity));
        }
    }
}
