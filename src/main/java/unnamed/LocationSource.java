package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last location fix for targeting. One source per application: single updates from API 9,
 * otherwise continuous updates removed after the first fix.
 */
public abstract class LocationSource {
    private static LocationSource instance;

    Context context;
    android.location.LocationManager locationManager;
    boolean coarseLocationAllowed;
    boolean fineLocationAllowed;
    LocationListener networkListener;
    LocationListener gpsListener;
    /** true while a listener waits for a fix. */
    final Map<LocationListener, Boolean> listenerStates = new HashMap<LocationListener, Boolean>();
    private volatile Location lastLocation;

    protected abstract void enableNetworkUpdates();

    protected abstract void enableGpsUpdates();

    static synchronized LocationSource get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    ? SingleUpdateLocationSource.createSingleUpdate(app) : LegacyLocationSource.create(app);
        }
        return instance;
    }

    /**
     * The last fix a listener received, else the providers' last known location where permitted;
     * null when there is none.
     */
    public static Location getLocation(Context context) {
        LocationSource source = get(context);
        if (source.lastLocation != null) {
            return source.lastLocation;
        }
        Location location = null;
        if (source.fineLocationAllowed) {
            location = source.locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
        }
        if (location == null && source.coarseLocationAllowed) {
            location = source.locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * Requests a fix from each listener not already waiting for one.
     */
    synchronized void requestUpdates() {
        if (!Boolean.TRUE.equals(listenerStates.get(networkListener))) {
            enableNetworkUpdates();
        }
        if (!Boolean.TRUE.equals(listenerStates.get(gpsListener))) {
            enableGpsUpdates();
        }
    }

    synchronized void onFix(LocationListener listener, Location location) {
        listenerStates.put(listener, false);
        // A GPS fix is kept over a later network one.
        if (lastLocation == null || listener == gpsListener
                || !android.location.LocationManager.GPS_PROVIDER.equals(lastLocation.getProvider())) {
            lastLocation = location;
        }
    }

    /**
     * Receives the network provider's fixes.
     */
    static class NetworkLocationBase implements LocationListener {
        final LocationSource source;

        NetworkLocationBase(LocationSource source) {
            this.source = source;
        }

        @Override
        public void onLocationChanged(Location location) {
            source.onFix(this, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Receives the GPS provider's fixes.
     */
    static class GpsLocationBase extends NetworkLocationBase {
        GpsLocationBase(LocationSource source) {
            super(source);
        }
    }
}
