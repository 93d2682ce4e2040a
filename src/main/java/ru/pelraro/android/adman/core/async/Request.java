package ru.pelraro.android.adman.core.async;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import ru.pelraro.android.adman.Tracer;

/**
 * A job that Sender runs on its background thread. The execute listener hears of the outcome on
 * the main thread; a failed request counts its failures and may be queued again.
 */
public abstract class Request {

    public interface ExecuteListener {
        void onExecute(Request request);
    }

    private ExecuteListener executeListener;
    private boolean isSuccess;
    private int failExecutions;

    /** The request's work, on Sender's thread: true when it succeeded. */
    protected abstract boolean doExecute(Context context) throws Exception;

    void execute(Context context) {
        try {
            isSuccess = doExecute(context);
        } catch (Throwable t) {
            Tracer.d("request failed: " + t);
            isSuccess = false;
        }
        if (!isSuccess) {
            failExecutions++;
        }
    }

    void notifyListener() {
        if (executeListener != null) {
            executeListener.onExecute(this);
        }
    }

    public int getFailExecutions() {
        return failExecutions;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setExecuteListener(ExecuteListener listener) {
        executeListener = listener;
    }

    /** Sends one HTTP request; the answer's body, or an IOException for a status other than 2xx. */
    protected static byte[] send(String method, String url, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    data.write(buffer, 0, n);
                }
            }
            return data.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
