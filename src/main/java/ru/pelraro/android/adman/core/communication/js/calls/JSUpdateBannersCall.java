package ru.pelraro.android.adman.core.communication.js.calls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "updateBanners": hands the page the ad data (the raw JSON of the answer) as "data".
 */
public class JSUpdateBannersCall extends JSCall {
    private final JSONObject data;

    public JSUpdateBannersCall(JSONObject data) {
        super("updateBanners");
        this.data = data;
    }

    @Override
    protected void putArguments(JSONObject json) throws JSONException {
        json.put("data", data);
    }
}
