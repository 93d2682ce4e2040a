package ru.pelraro.android.adman.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept as files in the app's cache folder "adman_images", one file per URL (named by the
 * URL's md5), so they outlive the memory cache.
 */
public class DiskImageCache {
    private final File dir;

    private DiskImageCache(File dir) {
        this.dir = dir;
    }

    public static DiskImageCache openCache(Context context) {
        File dir = new File(context.getCacheDir(), "adman_images");
        dir.mkdirs();
        return new DiskImageCache(dir);
    }

    /** The image stored for url, or null. */
    public Bitmap get(String url) {
        File file = new File(dir, EncryptionUtils.md5(url));
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void put(String url, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(dir, EncryptionUtils.md5(url)))) {
            out.write(data);
        }
    }
}
