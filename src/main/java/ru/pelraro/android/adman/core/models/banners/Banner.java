package ru.pelraro.android.adman.core.models.banners;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.android.adman.core.models.AbstractModel;

/**
 * A banner of a section: {"id", "type", "url" (click target), "stats": {event: [tracking URLs]}}
 * plus the fields of its kind. The events are "show", "click" and the host's own.
 */
public abstract class Banner extends AbstractModel {
    private final String id;
    private final String type;
    private String url;
    private final HashMap<String, List<String>> stats = new HashMap<String, List<String>>();

    public Banner(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /** The click target, or null. */
    public String getUrl() {
        return url;
    }

    /** The tracking URLs of an event; empty when it has none. */
    public List<String> getStats(String event) {
        List<String> urls = stats.get(event);
        return urls != null ? urls : new ArrayList<String>();
    }

    public void read(JSONObject json) {
        url = json.optString("url", null);
        JSONObject events = json.optJSONObject("stats");
        if (events != null) {
            for (Iterator<String> names = events.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray array = events.optJSONArray(name);
                ArrayList<String> urls = new ArrayList<String>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    urls.add(array.optString(i));
                }
                stats.put(name, urls);
            }
        }
    }

    @Override
    public String toString() {
        return type + " banner " + id;
    }
}
