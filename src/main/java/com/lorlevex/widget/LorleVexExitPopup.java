package com.lorlevex.widget;

import android.app.Activity;
import android.content.Intent;

import com.lorlevex.activities.LorleVexExitPopupActivity;
import com.lorlevex.utilites.Utilities;

/**
 * Opens the exit popup (LorleVexExitPopupActivity) over its parent activity and keeps the parent,
 * so that leaving from the popup can finish it.
 */
public final class LorleVexExitPopup
{
    private final static String LOG_TAG = LorleVexExitPopup.class.getSimpleName();
    private static Activity sParentActivity;

    public LorleVexExitPopup(Activity parent, String appKey)
    {
        if (parent == null || appKey == null || appKey.length() == 0)
        {
            throw new IllegalArgumentException("wrong parameters value");
        }
        Utilities.log(LOG_TAG, "constructor", false);

        sParentActivity = parent;
        Intent intent = new Intent(parent, LorleVexExitPopupActivity.class);
        intent.putExtra("app_key", appKey);
        parent.startActivity(intent);
    }

    /**
     * Finishes the activity that opened the popup.
     */
    public static void finishParentActivity()
    {
        Utilities.log(LOG_TAG, "finishParentActivity", false);
        if (sParentActivity != null)
        {
            sParentActivity.finish();
            sParentActivity = null;
        }
    }
}
