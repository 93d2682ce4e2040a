/*
 * Handles an ad click by opening the ad detail screen for a URL and app key. getInstance hands out
 * one shared task and replaces it only after the previous one has finished. Before the background
 * step the task cancels itself when the device is offline, showing a toast. In the background it
 * reads the URL and app key from the parameters, and for URLs with the fixed prefix it stores the
 * "adid" query parameter in private preferences. Afterwards it starts the detail activity and
 * reports the click to the interstitial listener registered under that key.
 */
package com.lorlevex.asyncTasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lorlevex.LifecycleListener;
import com.lorlevex.LorleVex;
import com.lorlevex.activities.LorleVexAdDetailActivity;
import com.lorlevex.utilites.Utilities;

public final class AdViewOpenTask extends AsyncTask<String, Integer, String> {

    private static final String LOG_TAG = AdViewOpenTask.class.getSimpleName();
    /**
     * Shared across calls so a pending or running task is handed back instead of a second one
     * being created.
     */
    private static AdViewOpenTask adViewOpenTask;
    private final Activity context;
    /**
     * Starts empty so the contains check in doInBackground still works when no parameters are
     * passed.
     */
    private String url = "";
    private String appKey;

    private AdViewOpenTask(Activity c) {
        this.context = c;
    }

	/**
	 * Get instance of this class
	 * @param c current {@link Activity}
	 * @return instance of {@link AdViewOpenTask}
	 */
    public static AdViewOpenTask getInstance(Activity c) {
        Utilities.log(LOG_TAG, "getInstance", false);
        // A pending or running task is returned unchanged and keeps the Activity it was built
        // with, so the new c is ignored; an AsyncTask runs only once, so a finished one is
        // replaced.
        if (adViewOpenTask == null) {
            adViewOpenTask = new AdViewOpenTask(c);
        } else if (adViewOpenTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            adViewOpenTask = new AdViewOpenTask(c);
        }
        return adViewOpenTask;
    }

    @Override
    protected void onPreExecute() {
        Utilities.log(LOG_TAG, "onPreExecute", false);
        if (!Utilities.isOnline(context)) {
            if (context != null) {
                Toast.makeText(context, "Not connected to the internet", Toast.LENGTH_LONG).show();
            }
            Utilities.log(LOG_TAG, "Not connected to the internet", false);
            // After cancel, AsyncTask delivers the result to onCancelled rather than
            // onPostExecute, so no activity opens.
            cancel(true);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        Utilities.log(LOG_TAG, "doInBackground", false);
        if (params != null) {
            // Expects execute(url, appKey): a non-null array needs at least two entries.
            url = params[0];
            appKey = params[1];
        }

        if (context != null) {
            if (url.contains("http://adnetwork.example/go/")) {
                Uri uri = Uri.parse(url);
                // Null when the URL has no "adid" parameter; putString with null removes the key.
                String token = uri.getQueryParameter("adid");
                Utilities.log(LOG_TAG, "Delivery token: " + token, false);

                SharedPreferences sharedPref = context.getSharedPreferences(
                        "LorleVex_DeliveryToken", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = sharedPref.edit();
                prefEditor.putString("token", token);
                prefEditor.commit();
            }
        }
        return url;
    }

    @Override
    protected final void onPostExecute(String url) {
        Utilities.log(LOG_TAG, "onPostExecute", false);
        if (url != null) {
            // Skips the launch when the offline check in onPreExecute cancelled the task.
            if (!isCancelled()) {
                Intent intent = new Intent(context, LorleVexAdDetailActivity.class);
                intent.putExtra("app_key", appKey);
                intent.putExtra("url", url);
                // Needed because the context may be used to start an activity outside its own
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                LifecycleListener listener = LorleVex.getInstance(context).getInterstitialByAppKey(appKey);
                listener.onAdClicked();
            }
        }
    }

}
