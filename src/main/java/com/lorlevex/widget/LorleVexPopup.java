/*
 * A View whose constructor does all its work: it rejects a null context or a null or empty app
 * key, passes the key to Utilities.doOnInstall, and then, if the device is online, gives itself to
 * an InboxOpen task that tries to start the inbox. When offline inside a Unity project it resumes
 * the game instead.
 */
package com.lorlevex.widget;

import android.content.Context;
import android.view.View;

import com.lorlevex.LorleVexClass;
import com.lorlevex.asyncTasks.InboxOpen;
import com.lorlevex.utilites.Utilities;

public final class LorleVexPopup extends View
{
    private final static String LOG_TAG = LorleVexPopup.class.getSimpleName();
    private final String mAppKey;
    private final Context mContext;

    public LorleVexPopup(Context context, String appKey)
    {
        super(context);

        if (context == null || appKey == null || appKey.length() == 0)
        {
            throw new IllegalArgumentException("wrong parameters value");
        }
        Utilities.log(LOG_TAG, "constructor", false);

        mContext = context;
        mAppKey = appKey;

        Utilities.doOnInstall(getContext(), mAppKey);

        if (Utilities.isOnline(getContext()))
        {
            Utilities.log(LOG_TAG, "online", false);
            InboxOpen inboxOpen = new InboxOpen(mContext, this, mAppKey);
            inboxOpen.tryToStartInbox();
        }

        else if (Utilities.isUnityProject())
        {
            LorleVexClass.resumeGame();
        }
    }
}
