package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Appends URL-encoded query parameters to a base URL; null values are left out.
 */
public final class UrlBuilder {
    public final StringBuilder url;
    private boolean first;

    /** baseUrl ends with '?', as AdRequest's server URLs do. */
    public UrlBuilder(String baseUrl) {
        url = new StringBuilder(baseUrl);
        first = true;
    }

    public UrlBuilder appendParam(String name, Object value) throws UnsupportedEncodingException {
        if (value != null) {
            if (!first) {
                url.append('&');
            }
            first = false;
            url.append(name).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
        return this;
    }
}
