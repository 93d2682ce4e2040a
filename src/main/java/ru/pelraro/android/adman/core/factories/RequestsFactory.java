/*
 * Builds the HTTP request objects: ad requests from AdmanParams, image and statistic requests from
 * a URL, and log requests. A log request's message, signature and auth header come from
 * LoggerUtils, using the logger configuration held by Hosts.
 */
package ru.pelraro.android.adman.core.factories;

import java.util.HashMap;

import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.AdmanVersion;
import ru.pelraro.android.adman.core.async.http.AdRequest;
import ru.pelraro.android.adman.core.async.http.ImageRequest;
import ru.pelraro.android.adman.core.async.http.LogRequest;
import ru.pelraro.android.adman.core.async.http.StatRequest;
import ru.pelraro.android.adman.core.enums.AdmanKeys;
import ru.pelraro.android.adman.core.net.Hosts;
import ru.pelraro.android.adman.core.utils.LoggerUtils;

public class RequestsFactory {

	public static AdRequest getAdRequest(AdmanParams admanParams, boolean isPre) {
		// Custom params go in first, so the fixed keys written next override any custom entry with
		// the same name.
		HashMap<String, String> postParams = new HashMap<String, String>();
		if (admanParams.getCustomParams() != null) {
			admanParams.getCustomParams().putDataTo(postParams);
		}
		postParams.put(AdmanKeys.ADMAN_VERSION, AdmanVersion.VERSION);
		if (admanParams.getPadId() != null) {
			postParams.put(AdmanKeys.PAD_ID, admanParams.getPadId());
		}
		// Joins formats with commas, so ["a","b"] becomes "a,b". An empty list sends no formats
		// key.
		if (admanParams.getFormats().size() > 0 ) {
			String formats = null;
			for (String f: admanParams.getFormats()) {
				if (formats == null) {
					formats = f;
				} else {
					formats = formats + "," + f;
				}
			}
			postParams.put(AdmanKeys.FORMATS, formats);
		}
		// Appends the slot id and a trailing slash to the ad host.
		final String url = Hosts.getAdHost() + admanParams.getSlotId() + "/";
		return new AdRequest(url, admanParams, postParams, isPre);
	}

	public static ImageRequest getImageRequest(String src) {
		return new ImageRequest(src);
	}



	public static LogRequest getLogRequest(String transactionId, String loggerName, int level, String result, Throwable throwable, String clientinfo) {
		// One timestamp feeds the message, the signature and the header so that all three agree.
		final long timestamp = System.currentTimeMillis();
		// Without a transaction id, the throwable's class name takes its place, or an empty string
		// when there is no throwable either.
		String message = LoggerUtils.buildMessage(transactionId != null ? transactionId : (throwable != null ? throwable.getClass().getName() : ""), LoggerUtils.getTimestampString(timestamp), loggerName, level, result, throwable, clientinfo, Hosts.getLoggerConfig());
		String signature = LoggerUtils.getSignature(message, timestamp, Hosts.getLoggerConfig().getSecretKey());

		String authHeader = LoggerUtils.buildAuthHeader(signature, timestamp, Hosts.getLoggerConfig().getPublicKey());
		return new LogRequest(Hosts.getLoggerConfig().getSentryURL(), authHeader, message);
	}

	public static StatRequest getStatRequest(String uri) {
		return new StatRequest(uri);
	}
}
