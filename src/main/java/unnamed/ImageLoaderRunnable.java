/*
 * Loads the ImageActivity's image through HttpLoader, stores it as the activity's bitmap, then
 * posts the callback. The Handler binds to the Looper of the thread that built this runnable, so
 * the callback runs there even when run executes elsewhere.
 */
package unnamed;

import android.os.Handler;

import com.norlenia.activity.ImageActivity;

public final class ImageLoaderRunnable implements Runnable {
    final ImageActivity activity;
    final Runnable callback;
    private final Handler handler;

    public ImageLoaderRunnable(ImageActivity imageActivity, Runnable runnable) {
        this.activity = imageActivity;
        this.callback = runnable;
        this.handler = new Handler();
    }

    @Override
    public final void run() {
        HttpLoader loader = new HttpLoader(this.activity, ImageActivity.getUrl(this.activity));
        // A null url from the loader stores a null bitmap; the callback is posted either way.
        ImageActivity.setBitmap(this.activity, loader.url == null ? null : loader.loadImage(loader.url));
        this.handler.post(this.callback);
    }
}
