/*
 * Dialog button handler that finishes the activity held by a SaveImageListener only when that
 * listener's status is 0; any other status leaves the activity open.
 */
package unnamed;

import android.content.DialogInterface;

import com.norlenia.activity.ImageActivity;

public final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final ImageActivity.SaveImageListener listener;

    public DialogDismissListener(ImageActivity.SaveImageListener saveImageListener) {
        this.listener = saveImageListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.listener.status == 0) {
            this.listener.activity.finish();
        }
    }
}
