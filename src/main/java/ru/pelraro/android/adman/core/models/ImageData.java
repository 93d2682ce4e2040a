package ru.pelraro.android.adman.core.models;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.pelraro.android.adman.core.utils.ImageCache;

/**
 * An image of a banner: {"url", "width", "height"}.
 */
public class ImageData extends AbstractModel {
    private final String url;
    private final int width;
    private final int height;

    public ImageData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /** The image in json, or null when json is null. */
    public static ImageData read(JSONObject json) {
        return json == null ? null : new ImageData(json.optString("url", null), json.optInt("width"), json.optInt("height"));
    }

    /** The images of a JSON array, in its order; empty for null. */
    public static ArrayList<ImageData> readList(JSONArray array) {
        ArrayList<ImageData> list = new ArrayList<ImageData>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(read(array.optJSONObject(i)));
        }
        return list;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The image once it is in the memory cache, else null. */
    public Bitmap getBitmap() {
        return url == null ? null : ImageCache.getCache().get(url);
    }
}
