/*
 * Sends one JSON body as a UTF-8 POST through Request.send, with the given auth header. The
 * response is not read.
 */
package ru.pelraro.android.adman.core.async.http;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import ru.pelraro.android.adman.core.async.Request;

/**
 * Posts one signed error event to the logger; the auth header carries the signature.
 */
public class LogRequest extends Request {
    private final String url;
    private final String authHeader;
    private final String message;

    public LogRequest(String url, String authHeader, String message) {
        this.url = url;
        this.authHeader = authHeader;
        this.message = message;
    }

    @Override
    protected boolean doExecute(Context context) throws Exception {
        // A new header map is built on every execution, so nothing carries over between runs of
        // the same request.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("X-Sentry-Auth", authHeader);
        headers.put("Content-Type", "application/json; charset=utf-8");
        send("POST", url, headers, message.getBytes(StandardCharsets.UTF_8));
        // The request reports success whenever send returns without throwing; a failure shows up
        // only as the exception leaving doExecute.
        return true;
    }
}
