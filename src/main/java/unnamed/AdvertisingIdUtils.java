/*
 * Holds the process-wide advertising ID state that AdIdRefreshThread fills in and callers read.
 * startRefresh runs at most one refresh thread at a time. getAdIdInfo returns the in-memory ID.
 * When no ID is in memory and no refresh has finished, it first loads the last persisted values
 * from SharedPreferences. isExtendedIdsAllowed caches a manifest meta-data flag, and DeviceUtils
 * checks it before returning any hardware-derived identifier.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

public final class AdvertisingIdUtils {
    static volatile String googleId = null;
    static volatile Boolean limitAdTracking = null;
    private static volatile Boolean extIdsAllowed = null;
    /**
     * -1 means no refresh has ever started, 0 means a refresh thread is running, and 1 means the
     * last refresh finished.
     */
    static volatile int refreshState = -1;
    /**
     * Set once persisted values have been read, so later calls skip the preference lookup.
     */
    static volatile boolean idLoaded = false;
    static volatile boolean playServicesAvailable = true;

    public static boolean isExtendedIdsAllowed(Context context) {
        if (context == null) {
            return false;
        }
        // The flag is computed on the first call and then reused for the life of the process.
        if (extIdsAllowed == null) {
            synchronized ("IdsLock") {
                try {
                    // With no meta-data bundle the call
                    // throws and the catch stores false. A missing key reads as false.
                    extIdsAllowed = Boolean.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("com.norlenia.utils.extids"));
                    String message = "Norlenia extended ids is allowed: " + extIdsAllowed;
                } catch (Exception e) {
                    Log.w("NORLENIA:AdIdUtils", "Can not determine is allowed NORLENIA ids... False as default");
                    extIdsAllowed = Boolean.valueOf(false);
                }
            }
        }
        return extIdsAllowed.booleanValue();
    }

    public static AdIdInfo getAdIdInfo(Context context) {
        // Reads refreshState once, before taking the lock, so the preference fallback below uses
        // this single reading.
        boolean refreshDone = refreshState == 1;
        if (extIdsAllowed) {
            Log.w("NORLENIA:AdIdUtils", "You application uses identifiers different from Google Advertisement ID, you may\n disable this identifiers by setting 'com.norlenia.utils.extids'=false in manifest");
        }
        if (!playServicesAvailable) {
            Log.e("NORLENIA:AdIdUtils", "------------------- WARNING! -------------------\nThere is no Google Play Services SDK in Application!");
        }
        if (!idLoaded && playServicesAvailable) {
            synchronized ("AdIdLock") {
                // Once a refresh has finished, preferences are not consulted, and a null ID stays
                // null.
                if (googleId == null && !refreshDone) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("com.norlenia.prefs.tracking.settings", Context.MODE_PRIVATE);
                    googleId = sharedPreferences.getString("googleId", null);
                    // limitAd is null when no value was ever stored. A default of true is only
                    // passed to satisfy the API.
                    limitAdTracking = sharedPreferences.contains("limitAd") ? Boolean.valueOf(sharedPreferences.getBoolean("limitAd", true)) : null;
                    idLoaded = true;
                }
            }
        }
        return new AdIdInfo(googleId, limitAdTracking);
    }

    /**
     * Class-level synchronization keeps two callers from both seeing a non-zero state and starting
     * two threads.
     */
    public static synchronized void startRefresh(Context context) {
        if (refreshState != 0) {
            refreshState = 0;
            new AdIdRefreshThread(context).start();
        }
    }

    public static final class AdIdInfo {
        public final String advertisingId;
        public final Boolean limitAd;

        public AdIdInfo(String advertisingId, Boolean limitAd) {
            this.advertisingId = advertisingId;
            this.limitAd = limitAd;
        }
    }
}
