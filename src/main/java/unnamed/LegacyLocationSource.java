package unnamed;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * A location source that requests continuous updates and removes each listener after its first fix.
 */
public class LegacyLocationSource extends LocationSource {
  /**
   * Constructs a new {@code LegacyLocationSource}.
   *
   * @param context the context to create the location source in
   */
  protected LegacyLocationSource(final Context context) {
    this.context = context;
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    // Permissions are read once here. A permission granted later is not seen by this instance.
    coarseLocationAllowed = DeviceUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    fineLocationAllowed = DeviceUtils.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /**
   * Creates a location source using given context in order to retrieve the system's location
   * manager, determine what permissions have been granted, et cetera.
   *
   * @param context the context to create the location source in
   * @return a implementation of {@code LocationSource}
   */
  public static LocationSource create(final Context context) {
    // Listeners must exist before the source is returned, because the enable methods hand them to
    // the location manager.
    final LegacyLocationSource legacySource = new LegacyLocationSource(context);
    legacySource.registerListeners();
    return legacySource;
  }

  /** {@inheritDoc} */
  @Override
  protected void enableNetworkUpdates() {
    // Updates are requested only when coarse permission was granted and the provider is enabled.
    // Otherwise the listener stays marked false.
    if (coarseLocationAllowed && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      // A minimum time and distance of 0 ask for every fix, delivered on the main looper. The
      // listener removes itself after the first fix.
      locationManager.requestLocationUpdates(
          LocationManager.NETWORK_PROVIDER,
          0,
          0,
          networkListener,
          Looper.getMainLooper()
      );
      listenerStates.put(networkListener, true);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void enableGpsUpdates() {
    // The same rule as network updates applies here, gated on fine location permission.
    if (fineLocationAllowed && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      locationManager.requestLocationUpdates(
          LocationManager.GPS_PROVIDER,
          0,
          0,
          gpsListener,
          Looper.getMainLooper()
      );
      listenerStates.put(gpsListener, true);
    }
  }

  /**
   * Creates the network and GPS listeners and marks both as not yet requesting updates.
   */
  protected void registerListeners() {
    networkListener = new NetworkLocationListener(this);
    gpsListener = new GpsLocationListener(this);
    // Both listeners start as false, meaning not requesting. The enable methods switch them to
    // true.
    listenerStates.put(gpsListener, false);
    listenerStates.put(networkListener, false);
  }

  /**
   * A callback used when receiving location notifications from the network provider.
   */
  static final class NetworkLocationListener extends NetworkLocationBase {
    /**
     * Constructs a new {@code NetworkLocationListener}.
     *
     * @param instance a location source instance that will be notified of any change in location.
     */
    public NetworkLocationListener(LocationSource instance) {
      super(instance);
    }

    /** {@inheritDoc} */
    @Override
    public final void onLocationChanged(Location location) {
      super.onLocationChanged(location);
      // Unregistering after the first fix turns the continuous request into a one-shot update.
      source.locationManager.removeUpdates(this);
    }
  }

  /**
   * A callback used when receiving location notifications from the GPS provider.
   */
  static final class GpsLocationListener extends GpsLocationBase {
    /**
     * Constructs a new {@code GpsLocationListener}.
     *
     * @param instance a location source instance that will be notified of any change in location.
     */
    public GpsLocationListener(final LocationSource instance) {
      super(instance);
    }

    /** {@inheritDoc} */
    @Override
    public final void onLocationChanged(final Location loc) {
      super.onLocationChanged(loc);
      source.locationManager.removeUpdates(this);
    }
  }
}
