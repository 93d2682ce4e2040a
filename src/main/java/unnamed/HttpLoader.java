/*
 * Fetches a picture over HTTP with 10-second connect and read timeouts and decodes it into a
 * Bitmap. Every failure gives null, and the connection is closed on all paths.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture of the image viewer.
 */
public final class HttpLoader {
    final String url;

    public HttpLoader(Context context, String url) {
        this.url = url;
    }

    /**
     * Returns the decoded picture, or null when the download fails or the data is no image.
     */
    public Bitmap loadImage(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, such as 404, gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // BitmapFactory returns null for data it cannot decode, so non-image content also
                // ends up as null.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Network errors are logged together with the address and turned into null instead of
            // being thrown.
            Log.w("NORLENIA:HttpLoader", "Cannot load image " + address + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
