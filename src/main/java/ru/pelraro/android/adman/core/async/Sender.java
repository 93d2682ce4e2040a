package ru.pelraro.android.adman.core.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import ru.pelraro.android.adman.core.factories.RequestsFactory;

/**
 * The SDK's request queue: one background thread runs the requests in order; each request's
 * execute listener is called on the main thread. Error reports go to the logger as signed
 * events, statistics URLs are called one by one.
 */
public final class Sender {
    private static final ExecutorService queue = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "adman-sender");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Sender() {
    }

    public static void addRequest(final Request request, final Context context) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                request.execute(context);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        request.notifyListener();
                    }
                });
            }
        });
    }

    /** level 30 warning, 40 error, 50 fatal; errorType one of core.enums.Errors. */
    public static void addMessage(String message, String loggerName, int level, String errorType, String url, Context context) {
        addRequest(RequestsFactory.getLogRequest(errorType, loggerName, level, message, null, url), context);
    }

    public static void addException(String message, String loggerName, int level, Throwable t, String url, Context context) {
        addRequest(RequestsFactory.getLogRequest(null, loggerName, level, message, t, url), context);
    }

    public static void addStat(List<String> urls, Context context) {
        for (String url : urls) {
            addRequest(RequestsFactory.getStatRequest(url), context);
        }
    }
}
