package ru.pelraro.android.adman.core.communication.js.calls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "init": hands the page the ad data (the raw JSON of the answer) as "data".
 */
public class JSInitCall extends JSCall {
    private final JSONObject data;

    public JSInitCall(JSONObject data) {
        super("init");
        this.data = data;
    }

    @Override
    protected void putArguments(JSONObject json) throws JSONException {
        json.put("data", data);
    }
}
