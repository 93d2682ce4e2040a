/*
 * Fires one GET at a tracking URI through Request.send and ignores the response; success means
 * only that send did not throw.
 */
package ru.pelraro.android.adman.core.async.http;

import android.content.Context;

import ru.pelraro.android.adman.core.async.Request;

/**
 * Calls one statistics (tracking) URL.
 */
public class StatRequest extends Request {
    private final String uri;

    public StatRequest(String uri) {
        this.uri = uri;
    }

    @Override
    protected boolean doExecute(Context context) throws Exception {
        send("GET", uri, null, null);
        return true;
    }
}
