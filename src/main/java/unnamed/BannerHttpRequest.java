package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET of a banner request: the URL built by AdRequest, or a custom URL used as it is. A 200 body
 * is parsed by BannerResponse; responseCode keeps the HTTP status, -1 when no answer came.
 */
public final class BannerHttpRequest {
    private final String url;
    /** True for a custom URL (mad_url, Options.setUrl). */
    private final boolean custom;
    public int responseCode = -1;

    public BannerHttpRequest(Context context, String requestUrl) {
        this.url = requestUrl;
        this.custom = false;
    }

    public BannerHttpRequest(Context context, String customUrl, byte marker) {
        this.url = customUrl;
        this.custom = true;
    }

    /**
     * Returns the parsed response, or null when the request failed or the body is not a banner
     * response.
     */
    public BannerResponse loadBanner() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String agent = DeviceUtils.getUserAgent();
            if (agent != null) {
                connection.setRequestProperty("User-Agent", agent);
            }
            responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BannerResponse.parse(new JSONObject(DataUtils.readStream(in)));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w("NORLENIA:BannerRequest", "Request " + (custom ? "to custom url " : "") + "failed: " + e.getMessage());
        } catch (JSONException e) {
            Log.w("NORLENIA:BannerRequest", "Server's response is not JSON: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
