package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

/**
 * A provider of single-update location updates.
 *
 * Single updates need no manual unregistering, so the base listeners are used as they are.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class SingleUpdateLocationSource extends LegacyLocationSource {
  /**
   * Instances come only from createSingleUpdate, which installs the listeners.
   */
  private SingleUpdateLocationSource(final Context context) {
    super(context);
  }

  /**
   * Creates a single-update location source.
   *
   * @param context the context to create the location source in
   * @return a single-update location source
   */
  public static LocationSource createSingleUpdate(final Context context) {
    final SingleUpdateLocationSource source;
    source = new SingleUpdateLocationSource(context);
    // registerListeners is overridden below, so this installs the base listeners, not the
    // self-removing ones.
    source.registerListeners();
    return source;
  }

  /** {@inheritDoc} */
  @Override
  protected final void enableNetworkUpdates() {
    if (coarseLocationAllowed && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      // requestSingleUpdate delivers one fix and then drops the listener, so no removeUpdates call
      // is made.
      locationManager.requestSingleUpdate(
          LocationManager.NETWORK_PROVIDER,
          networkListener,
          Looper.getMainLooper()
      );
      listenerStates.put(networkListener, true);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected final void enableGpsUpdates() {
    if (fineLocationAllowed && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      locationManager.requestSingleUpdate(
          LocationManager.GPS_PROVIDER,
          gpsListener,
          Looper.getMainLooper()
      );
      listenerStates.put(gpsListener, true);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected final void registerListeners() {
    // Base listeners are used because a single request already ends after one fix.
    networkListener = new NetworkLocationBase(this);
    gpsListener = new GpsLocationBase(this);
    listenerStates.put(gpsListener, false);
    listenerStates.put(networkListener, false);
  }
}
