/*
 * Background task that reports a closed banner to its statistic address, returning the HTTP status
 * or -1 on any exception.
 */
package com.zalvotix.adv.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.zalvotix.adv.entities.network.StatisticParameters;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the banner's statistic address with the seconds it was shown and its end code.
 */
public class SendStatisticsTask extends AsyncTask<StatisticParameters, Void, Integer> {

	@Override
	protected Integer doInBackground(StatisticParameters... params) {
		StatisticParameters p = params[0];
		String url = p.getUrl() + (p.getUrl().contains("?") ? "&" : "?")
				+ "seconds=" + p.getSeconds() + "&end_code=" + p.getEndCode();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// getResponseCode alone sends the request, a GET since no method is set.
				return connection.getResponseCode();
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.d("SendStatisticsTask", "statistics error " + e);
			return -1;
		}
	}
}
