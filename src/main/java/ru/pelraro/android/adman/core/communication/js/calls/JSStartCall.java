/*
 * Serializes a start call by adding the section name, the ids of the banners to leave out and the
 * orientation int to the call JSON.
 */
package ru.pelraro.android.adman.core.communication.js.calls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.adman.core.models.banners.Banner;

/**
 * "start": shows a section ("format"), without the banners of "exclude" (ids), in the screen's
 * "orientation" (Configuration.ORIENTATION_*).
 */
public class JSStartCall extends JSCall {
    private final String format;
    private final Banner[] excludeBanners;
    private final int orientation;

    public JSStartCall(String format, Banner[] excludeBanners, int orientation) {
        super("start");
        this.format = format;
        this.excludeBanners = excludeBanners;
        this.orientation = orientation;
    }

    @Override
    protected void putArguments(JSONObject json) throws JSONException {
        json.put("format", format);
        JSONArray exclude = new JSONArray();
        // A null array still sends "exclude" as an empty array, so the page always gets the key.
        // Two banners with ids "a" and "b" give ["a","b"].
        if (excludeBanners != null) {
            for (Banner banner : excludeBanners) {
                exclude.put(banner.getId());
            }
        }
        json.put("exclude", exclude);
        json.put("orientation", orientation);
    }
}
