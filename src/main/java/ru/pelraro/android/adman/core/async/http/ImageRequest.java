package ru.pelraro.android.adman.core.async.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ru.pelraro.android.adman.core.async.Request;
import ru.pelraro.android.adman.core.utils.DiskImageCache;
import ru.pelraro.android.adman.core.utils.ImageCache;

/**
 * Brings one image into the memory cache (and the disk cache): from the disk cache when it is
 * there, else downloaded. Fails when the answer is no image.
 */
public class ImageRequest extends Request {
    private final String src;

    public ImageRequest(String src) {
        this.src = src;
    }

    public String getUrl() {
        return src;
    }

    @Override
    protected boolean doExecute(Context context) throws Exception {
        if (ImageCache.getCache().get(src) != null) {
            return true;
        }
        Bitmap bitmap = context != null ? DiskImageCache.openCache(context).get(src) : null;
        if (bitmap == null) {
            byte[] data = send("GET", src, null, null);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return false;
            }
            if (context != null) {
                DiskImageCache.openCache(context).put(src, data);
            }
        }
        ImageCache.getCache().put(src, bitmap);
        return true;
    }
}
