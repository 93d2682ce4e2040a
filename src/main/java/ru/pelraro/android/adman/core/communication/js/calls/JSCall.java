/*
 * Builds the JSON message of a call: the method name goes under "method", then whatever
 * putArguments adds.
 */
package ru.pelraro.android.adman.core.communication.js.calls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call to the page, passed to AdmanJS.execute as {"method": type, ...arguments}.
 */
public abstract class JSCall {
    private final String type;

    protected JSCall(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public JSONObject getJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("method", type);
        putArguments(json);
        return json;
    }

    /**
     * By default this adds nothing, so calls that take no arguments carry only "method".
     */
    protected void putArguments(JSONObject json) throws JSONException {
    }
}
