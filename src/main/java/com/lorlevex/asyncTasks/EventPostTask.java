/*
 * Sends an install event to the event endpoint as a JSON POST. The task cancels itself in
 * onPreExecute when offline; otherwise doInBackground acts only when the first parameter is
 * "APP_INSTALL" and returns -1 for any other event type. The body holds the event type, the
 * Android ID under two keys, the package id, the MAC address and an open UDID. On a 201 Created
 * reply it writes false under the app's package name in the default shared preferences. A request
 * that was sent or failed at the network level yields 0; an exception while building the request
 * yields -1.
 */
package com.lorlevex.asyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.lorlevex.Params;
import com.lorlevex.utilites.Utilities;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * AsyncTask used for posting install event
 */
public final class EventPostTask extends AsyncTask<String, Integer, Integer> {
	
	private static final String PARAM_EVENT_TYPE = "event_type";
	private static final String PARAM_DEVICE_ID = "device_id";
	private static final String PARAM_APP_STORE_ID = "app_store_id";
	private static final String PARAM_MAC_ADDRESS = "mac_address";
	private static final String PARAM_OPEN_UDID = "open_udid";
    private static final String PARAM_ANDROID_ID = "android_id";
    private static final String HEADER_ACCEPT = "Accept";
    private static final String HEADER_ACCEPT_VALUE = "application/json";
	private static final String HEADER_CONTENT_TYPE_VALUE = "application/json";
	
	private static final String LOG_TAG = EventPostTask.class.getSimpleName();
	
	private Context context;

	public EventPostTask(Context context) {
		Utilities.log(LOG_TAG, "constructor", false);
		this.context = context;
	}

    @Override
    protected final void onPreExecute() {
        if (!Utilities.isOnline(context)) {
            Utilities.log(LOG_TAG, "Not connected to the internet", false);
            cancel(true);
        }
    }

    @Override
    protected final Integer doInBackground(String... params) {
        Utilities.log(LOG_TAG, "doInBackground", false);
        // Stays -1 for any event type other than "APP_INSTALL".
        int responseStatus = -1;
        if ("APP_INSTALL".equals(params[0])) {
            // Parameter order is event type, app key, package id; fewer than three entries throws
            // ArrayIndexOutOfBoundsException.
            responseStatus = doPostOnInstall(params[0], params[1], params[2]);
        }
        return responseStatus;
    }
	
	private int doPostOnInstall(String eventType, String appKey, String packageId) {
		Utilities.log(LOG_TAG, "doPostOnInstall", false);
		
		HttpParams httpParameters = new BasicHttpParams();
		// A fresh client is built per event and its connection manager is shut down in the finally
		// block.
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(Params.URL_EVENT);
		JSONObject json = new JSONObject();
		try {
			json.put(PARAM_EVENT_TYPE, eventType);
			// The same Android ID is sent under both the device id and android id keys.
			json.put(PARAM_DEVICE_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put(PARAM_ANDROID_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			json.put(PARAM_APP_STORE_ID, packageId);
			json.put(PARAM_MAC_ADDRESS, Utilities.getMacAddress(context));
			json.put(PARAM_OPEN_UDID, Utilities.getOpenIDID(context));
			StringEntity se = new StringEntity(json.toString());
			// Content type goes on the entity and Accept on the request, both JSON.
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, HEADER_CONTENT_TYPE_VALUE));
			httppost.setHeader(HEADER_ACCEPT, HEADER_ACCEPT_VALUE);
			// Set the string entity as the body of the post.
			httppost.setEntity(se);
			HttpResponse response = null;
			// Protocol and I/O failures are only logged here, leaving response null, so the method
			// still returns 0.
			try {
				response = httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				Utilities.log(LOG_TAG, e.toString(), false);
			} catch (IOException e) {
				Utilities.log(LOG_TAG, e.toString(), false);
			}
			if (response != null && response.getStatusLine() != null) {
				Utilities.log(LOG_TAG, "response status " + response.getStatusLine().getStatusCode(), false);
			}
            if(response != null && response.getStatusLine() != null){
                // Only 201 Created counts as success; any other status leaves the preference
                // untouched.
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_CREATED){
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor edit = sp.edit();
                    // Keyed by the host app's package name, so each app that bundles this code
                    // keeps its own flag.
                    edit.putBoolean(context.getPackageName(), false);
                    edit.commit();
                }
            }
		} catch (Exception e) {
			// Reached mainly from JSON building or entity creation, before any request is sent.
			Utilities.log(LOG_TAG, "exception " + e.toString(), false);
			return -1;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return 0;
	}
	
}
