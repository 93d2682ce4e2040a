/*
 * Lets the Done key in a dialog's text field act as the dialog's button, by calling
 * SaveImageListener.onClick with the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.norlenia.activity.ImageActivity;

public final class DialogEditorActionListener implements TextView.OnEditorActionListener {
    final Dialog dialog;
    final ImageActivity activity;
    final ImageActivity.SaveImageListener listener;

    public DialogEditorActionListener(ImageActivity activity, ImageActivity.SaveImageListener saveImageListener, Dialog dialog) {
        this.activity = activity;
        this.listener = saveImageListener;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false and get default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // actionId, which is always IME_ACTION_DONE at this point, is passed where onClick expects
        // the button id.
        this.listener.onClick(this.dialog, actionId);
        // true tells the text view that the action has been handled.
        return true;
    }
}
