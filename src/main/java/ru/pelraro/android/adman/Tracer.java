package ru.pelraro.android.adman;

import android.util.Log;

/**
 * Debug and info log of the SDK under the tag "Adman". A null message is logged as "null".
 */
public final class Tracer {
    private static final String TAG = "Adman";

    private Tracer() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
