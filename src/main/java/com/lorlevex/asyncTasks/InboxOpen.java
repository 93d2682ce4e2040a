/*
 * Opens the ad list screen for an app key and then makes the given view visible. In a Unity
 * project the launch is posted to the UI thread of Unity's current activity; otherwise it starts
 * right away on the calling thread.
 */
package com.lorlevex.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorlevex.activities.LorleVexAdListActivity;
import com.lorlevex.utilites.Utilities;
import com.unity3d.player.UnityPlayer;

public final class InboxOpen {
	
	private static final String LOG_TAG = InboxOpen.class.getSimpleName();
	
	private Context context;
	private String mAppKey;
	private View view;

	public InboxOpen(Context context, View view, String appKey) {
		this.context = context;
		this.view = view;
		mAppKey = appKey;
	}
	
	public synchronized void tryToStartInbox(){
		Utilities.log(LOG_TAG, "tryToStartInbox", false);
		if (Utilities.isUnityProject()) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					openInbox();
				}
			});
		} else {
			openInbox();
		}
		// Runs on the calling thread right after scheduling, so in the Unity path the view can
		// become visible before the activity starts.
		view.setVisibility(View.VISIBLE);
	}
	
	private synchronized void openInbox() {
		Utilities.log(LOG_TAG, "openInbox", false);
		Intent inListIntent = new Intent(context, LorleVexAdListActivity.class);
		inListIntent.putExtra("app_key", mAppKey);
		// Reuses the list activity instead of stacking a new one when it is already on top.
		inListIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(inListIntent);
	}

}
