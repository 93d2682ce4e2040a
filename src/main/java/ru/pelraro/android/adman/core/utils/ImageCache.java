/*
 * Lazily creates a single process-wide LRU bitmap cache whose capacity is counted in bytes.
 */
package ru.pelraro.android.adman.core.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
    /**
     * 50 MiB, measured against the byte counts from sizeOf rather than against the number of
     * entries.
     */
    private static final int CACHE_SIZE = 50 * 1024 * 1024;
    private static LruCache<String, Bitmap> cache;

    public static LruCache<String, Bitmap> getCache() {
        if (cache == null) {
            cache = new LruCache<String, Bitmap>(CACHE_SIZE) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Approximates pixel memory as bytes per row times the number of rows.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        return cache;
    }

    private ImageCache() {}
}
