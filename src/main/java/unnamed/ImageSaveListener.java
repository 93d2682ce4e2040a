/*
 * Save button: with writable storage it shows the save dialog. Otherwise it sends an ACTION_VIEW
 * intent for the image URL, typed as text/html, so another app can open that address.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norlenia.activity.ImageActivity;

public final class ImageSaveListener implements View.OnClickListener {
    final ImageActivity activity;

    public ImageSaveListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.isStorageAvailableToWrite()) {
            ImageActivity.showSaveDialog(this.activity);
            return;
        }
        // Fallback used only when isStorageAvailableToWrite returns false.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(ImageActivity.getUrl(this.activity)), "text/html");
        this.activity.startActivity(intent);
    }
}
