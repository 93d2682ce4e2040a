/*
 * Background task that posts the body of the first RequestCallParameters as UTF-8 and returns the
 * HTTP status, or -1 when any step throws.
 */
package com.zalvotix.adv.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.zalvotix.adv.entities.network.RequestCallParameters;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a filled-in form (field names and values) to the form's address.
 */
public class RequestCallTask extends AsyncTask<RequestCallParameters, Void, Integer> {

	@Override
	protected Integer doInBackground(RequestCallParameters... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0].getUrl()).openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				try {
					// The body must be written and the stream closed before getResponseCode, which
					// completes the request and waits for the answer.
					out.write(params[0].getBody().getBytes("UTF-8"));
				} finally {
					out.close();
				}
				return connection.getResponseCode();
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.d("RequestCallTask", "request call error " + e);
			// A bad URL, a network failure or an encoding error all end here and give the same -1.
			return -1;
		}
	}
}
