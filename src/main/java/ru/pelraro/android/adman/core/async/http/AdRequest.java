/*
 * Ad request run on Sender's thread: doExecute form-encodes the post fields, sends them through
 * Request.send and parses the trimmed answer into sections and banners via SectionsFactory and
 * BannersFactory. On failure it returns false with error set, so Request.execute counts a failed
 * run; on success the result is read through getAdmanData. Each run clears both results first.
 */
package ru.pelraro.android.adman.core.async.http;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.core.async.Request;
import ru.pelraro.android.adman.core.factories.BannersFactory;
import ru.pelraro.android.adman.core.factories.SectionsFactory;
import ru.pelraro.android.adman.core.models.AdmanData;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.sections.Section;

/**
 * Posts the request fields to the slot's URL and reads the JSON answer into AdmanData:
 * {"html": page, "sections": [{"name", ..., "banners": [{"id", "type", ...}]}]}. An empty answer
 * is data without sections (no ads). Sections and banners of unknown types are skipped.
 */
public class AdRequest extends Request {
    private final String url;
    private final AdmanParams params;
    private final HashMap<String, String> postParams;
    /**
     * Null until a run succeeds.
     */
    private AdmanData admanData;
    private String error;

    public AdRequest(String url, AdmanParams params, HashMap<String, String> postParams, boolean isPre) {
        this.url = url;
        this.params = params;
        this.postParams = postParams;
    }

    public AdmanData getAdmanData() {
        return admanData;
    }

    public String getError() {
        return error;
    }

    @Override
    protected boolean doExecute(Context context) throws Exception {
        // Clearing first keeps a rerun of a queued request from showing data or an error of the
        // earlier attempt.
        admanData = null;
        error = null;
        StringBuilder form = new StringBuilder();
        // Field order follows the HashMap's iteration and is not fixed; each key and value is
        // URL-encoded as UTF-8, so {a: "x y"} gives "a=x+y".
        for (Map.Entry<String, String> field : postParams.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String answer;
        try {
            // Request.send throws for network errors and for any status outside 200-299; that
            // message becomes the error.
            answer = new String(send("POST", url, headers, form.toString().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            error = e.getMessage();
            return false;
        }
        try {
            // An answer that is blank after trimming parses as an empty object, giving data with
            // no sections rather than a JSON error.
            admanData = parse(answer.isEmpty() ? new JSONObject() : new JSONObject(answer));
        } catch (JSONException e) {
            error = "JSON error: " + e.getMessage();
            return false;
        }
        return true;
    }

    private AdmanData parse(JSONObject json) throws JSONException {
        ArrayList<Section> sections = new ArrayList<Section>();
        JSONArray sectionList = json.optJSONArray("sections");
        for (int i = 0; sectionList != null && i < sectionList.length(); i++) {
            JSONObject sectionJson = sectionList.getJSONObject(i);
            // The section gets its position i in the answer, counting sections that were skipped
            // before it.
            Section section = SectionsFactory.getSection(sectionJson.getString("name"), i);
            if (section == null) {
                continue;
            }
            section.read(sectionJson);
            JSONArray bannerList = sectionJson.optJSONArray("banners");
            for (int j = 0; bannerList != null && j < bannerList.length(); j++) {
                JSONObject bannerJson = bannerList.getJSONObject(j);
                // A banner without "type" passes null, while a missing "id" throws and fails the
                // whole answer as a JSON error.
                Banner banner = BannersFactory.getBanner(bannerJson.getString("id"), bannerJson.optString("type", null), section.getType());
                if (banner != null) {
                    banner.read(bannerJson);
                    section.addBanner(banner);
                }
            }
            sections.add(section);
        }
        // The data is stamped with its expiry: parsed at time T with a cache period of 60000 ms,
        // it carries T + 60000.
        return new AdmanData(json, sections, url, System.currentTimeMillis() + params.getCachePeriod());
    }
}
