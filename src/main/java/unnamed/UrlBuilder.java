package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Appends URL-encoded query parameters to a base URL; null values are left out.
 */
public final class UrlBuilder {
    public final StringBuilder url;
    private boolean first;

    public UrlBuilder(String baseUrl) {
        url = new StringBuilder(baseUrl);
        // A base ending in '?' or '&' takes the first parameter as it is.
        first = baseUrl.endsWith("?") || baseUrl.endsWith("&");
        if (!first) {
            url.append(baseUrl.indexOf('?') < 0 ? '?' : '&');
            first = true;
        }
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
