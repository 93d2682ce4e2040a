/*
 * Click handler that finishes the ImageActivity it was built with, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.norlenia.activity.ImageActivity;

public final class ImageCloseListener implements View.OnClickListener {
    final ImageActivity activity;

    public ImageCloseListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
