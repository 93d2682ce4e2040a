/*
 * Turns a server JSON object into a list of Banner objects plus a refresh interval in
 * milliseconds. Banners that set no duration of their own split that interval evenly. A null
 * input, a missing "banners" array, or any JSON error while reading it yields null, not a partial
 * response.
 */
package unnamed;

import android.util.Log;

import com.norlenia.request.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannerResponse implements Serializable {
    private List banners;
    private Long refreshTime;

    public List getBanners() {
        return banners;
    }

    public static BannerResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // "refresh_time" is in seconds and defaults to 60, so the default interval is 60000 ms.
        long refreshMillis = 1000 * DataUtils.optLong(json, "refresh_time", Long.valueOf(60));
        if (json.has("banners")) {
            JSONArray jsonArray;
            List list;
            try {
                jsonArray = json.getJSONArray("banners");
                // The even split divides by this array length, which also counts entries that
                // parse to null.
                int length = jsonArray.length();
                list = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    Banner banner = Banner.parseInstance(jsonArray.getJSONObject(i));
                    if (banner != null) {
                        // Banners without their own duration share the refresh time evenly
                        if (banner.getDurationTime() == null) {
                            // For example, 60000 ms with three entries gives each undated banner
                            // 20000 ms.
                            banner.setDurationTime(Long.valueOf(refreshMillis / ((long) length)));
                        }
                        list.add(banner);
                    }
                }
            } catch (JSONException e) {
                // A single malformed entry discards the whole response, including banners already
                // parsed.
                Log.w("NORLENIA:Response", "Error during parse server's response: " + e.getMessage());
                json.toString();
                return null;
            }
            BannerResponse bannerResponse = new BannerResponse();
            bannerResponse.setBanners(list);
            bannerResponse.setRefreshTime(Long.valueOf(refreshMillis));
            return bannerResponse;
        }
        // A response without a "banners" key yields null, even if it has a refresh time.
        json.toString();
        return null;
    }

    public void setRefreshTime(Long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setBanners(List banners) {
        this.banners = banners;
    }
}
