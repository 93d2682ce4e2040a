/*
 * Fetches the Google advertising ID and limit-ad-tracking flag off the calling thread, publishes
 * them into AdvertisingIdUtils' static fields under the "AdIdLock" string lock, and persists them
 * to the tracking SharedPreferences. refreshState is set to 1 after a successful fetch, a failed
 * fetch, or a missing Play Services class, and startRefresh and getAdIdInfo both read it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class AdIdRefreshThread extends Thread {
    final Context context;

    @Override
    public final void run() {
        try {
            Log.i("NORLENIA:AdIdUtils", "Trying to refresh Google Advertisement Id... ");
            AdvertisingIdClient.Info info = null;
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            } catch (Exception e) {
                Log.w("NORLENIA:AdIdUtils", "Google Play Services found, but failed to retrieve AdId... " + e.getMessage());
            }
            if (info != null) {
                String id = info.getId();
                boolean isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
                SharedPreferences sharedPreferences = this.context.getSharedPreferences("com.norlenia.prefs.tracking.settings", Context.MODE_PRIVATE);
                // The literal "AdIdLock" is interned, so this is the same lock object getAdIdInfo
                // uses, and the fields and preferences change together.
                synchronized ("AdIdLock") {
                    AdvertisingIdUtils.googleId = id;
                    AdvertisingIdUtils.limitAdTracking = Boolean.valueOf(isLimitAdTrackingEnabled);
                    sharedPreferences.edit().putString("googleId", AdvertisingIdUtils.googleId).putBoolean("limitAd", AdvertisingIdUtils.limitAdTracking.booleanValue()).commit();
                    // getAdIdInfo reloads from preferences only when googleId is null and
                    // refreshState is not 1, so clearing this flag does not undo the fresh values.
                    AdvertisingIdUtils.idLoaded = false;
                }
                Log.i("NORLENIA:AdIdUtils", "IDFA refreshed, everything is fine: " + AdvertisingIdUtils.googleId);
            }
        } catch (NoClassDefFoundError e2) {
            // A NoClassDefFoundError means the Play Services classes are absent, so getAdIdInfo
            // will log a warning and skip its preference load.
            AdvertisingIdUtils.playServicesAvailable = false;
        }
        // startRefresh starts a new refresh for any state other than 0, so this allows later
        // refreshes.
        AdvertisingIdUtils.refreshState = 1;
    }

    AdIdRefreshThread(Context context) {
        super();
        this.context = context;
    }
}
