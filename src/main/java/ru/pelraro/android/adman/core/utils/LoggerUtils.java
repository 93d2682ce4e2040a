/*
 * Builds what the logger sends. buildMessage makes the JSON event, getTimestampString formats a
 * time in UTC, getSignature signs the message together with a timestamp, and buildAuthHeader joins
 * the signature, timestamp and public key into one header string. The same timestamp has to reach
 * both getSignature and buildAuthHeader, and the signed message has to be the body that is sent.
 */
package ru.pelraro.android.adman.core.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ru.pelraro.android.adman.AdmanVersion;

/**
 * The logger's event (JSON) and its signed auth header: the signature is the HMAC-SHA1 of
 * "timestamp message" under the secret key.
 */
public final class LoggerUtils {
    private LoggerUtils() {
    }

    public static String buildMessage(String transactionId, String timestamp, String loggerName, int level, String result, Throwable t, String clientInfo, LoggerConfig config) {
        try {
            JSONObject event = new JSONObject();
            // A random UUID with its dashes removed, giving 32 hex characters.
            event.put("event_id", UUID.randomUUID().toString().replace("-", ""));
            event.put("culprit", transactionId);
            event.put("timestamp", timestamp);
            event.put("message", result);
            // Levels of 50 and up map to "fatal", 40 to 49 to "error", and anything lower,
            // including 0 or negative values, to "warning"; for example, 45 gives "error".
            event.put("level", level >= 50 ? "fatal" : level >= 40 ? "error" : "warning");
            event.put("logger", loggerName);
            event.put("platform", "java");
            event.put("project", config.getProjectId());
            JSONObject extra = new JSONObject();
            extra.put("client_info", clientInfo);
            extra.put("adman_ver", AdmanVersion.VERSION);
            // The exception text and stack trace are added only when a throwable is given.
            if (t != null) {
                extra.put("exception", t.toString());
                extra.put("stacktrace", Log.getStackTraceString(t));
            }
            event.put("extra", extra);
            return event.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getTimestampString(long timestamp) {
        // Uses a fixed US locale and the UTC zone, with no milliseconds or zone suffix, so the
        // text does not depend on the device's settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp));
    }

    public static String getSignature(String message, long timestamp, String secretKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            // The signed text is the timestamp, a space, then the message, all encoded as UTF-8; a
            // timestamp of 1000 and message "m" give "1000 m". Each of the 20 digest bytes becomes
            // two lowercase hex digits, so the result is 40 characters. Any failure, such as a
            // null key, is rethrown as IllegalStateException.
            for (byte b : mac.doFinal((timestamp + " " + message).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildAuthHeader(String signature, long timestamp, String publicKey) {
        return "Sentry sentry_version=2.0, sentry_signature=" + signature + ", sentry_timestamp=" + timestamp
                + ", sentry_key=" + publicKey + ", sentry_client=adman-android/" + AdmanVersion.VERSION;
    }
}
