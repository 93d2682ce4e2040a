package unnamed;

import android.content.Context;

/**
 * The SDK's entry to location: asks the location source for a fresh fix before a banner request.
 */
public final class LocationManager {
    private static LocationManager instance;
    private final Context context;

    private LocationManager(Context context) {
        this.context = context;
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts network and GPS updates where permitted and enabled; the fix arrives later and is
     * kept by the source.
     */
    public void requestLocation() {
        LocationSource.get(context).requestUpdates();
    }
}
