/*
 * Turns a WebView console message into a typed JSEvent. It parses the message text as JSON, reads
 * "event" and picks the subclass whose fields it fills, with defaults for missing fields. Messages
 * that are not JSON objects, or that lack "event", yield null, so ordinary console logging is
 * dropped. Unknown event names still yield a plain JSEvent, so JSEventProcessor can route them by
 * type alone.
 */
package ru.pelraro.android.adman.core.communication.js;

import android.webkit.ConsoleMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.pelraro.android.adman.core.communication.js.events.JSAdClickEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSAdStartEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSErrorEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSExpandEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSSizeChangeEvent;
import ru.pelraro.android.adman.core.communication.js.events.JSStatEvent;

/**
 * The page reports its events by logging a JSON object to the console:
 * {"event": "onAdStart", "format": "standard_320x50", "banners": ["b1"]}. Fields per event:
 * onError/onAdError "error"; onExpand/onSizeChange "width", "height" (dp); onAdStart "format",
 * "banners"; onAdClick "format", "bannerId"; onStat "stats" (URLs).
 */
public final class JSEventDeserializer {
    /**
     * The class holds only static helpers and is never instantiated.
     */
    private JSEventDeserializer() {
    }

    /** The event a console message carries, or null when it carries none. */
    public static JSEvent deserialize(ConsoleMessage message) {
        JSONObject json;
        try {
            json = new JSONObject(message.message());
        } catch (JSONException | NullPointerException e) {
            return null;
        }
        // The null fallback makes a missing "event" key end the parse.
        String type = json.optString("event", null);
        if (type == null) {
            return null;
        }
        if (type.equals("onError") || type.equals("onAdError")) {
            return new JSErrorEvent(type, json.optString("error", null));
        } else if (type.equals("onExpand")) {
            // A missing or non-numeric width or height becomes 0; for example
            // {"event":"onExpand","width":320} yields 320 by 0.
            return new JSExpandEvent(type, (float) json.optDouble("width", 0), (float) json.optDouble("height", 0));
        } else if (type.equals("onSizeChange")) {
            return new JSSizeChangeEvent(type, (float) json.optDouble("width", 0), (float) json.optDouble("height", 0));
        } else if (type.equals("onAdStart")) {
            // A missing "banners" array gives an empty array through strings(), never null.
            return new JSAdStartEvent(type, strings(json.optJSONArray("banners")).toArray(new String[0]), json.optString("format", null));
        } else if (type.equals("onAdClick")) {
            return new JSAdClickEvent(type, json.optString("bannerId", null), json.optString("format", null));
        } else if (type.equals("onStat")) {
            return new JSStatEvent(type, strings(json.optJSONArray("stats")));
        }
        return new JSEvent(type);
    }

    /**
     * Reads an array as strings, converting other element kinds to their text, so [1,"a"] gives
     * ["1","a"]; a null array gives an empty list.
     */
    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
