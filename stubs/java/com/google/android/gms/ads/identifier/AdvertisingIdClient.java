package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Google Play services' AdvertisingIdClient (ads-identifier), which is not rebuilt:
 * only what norlenia's AdIdRefreshThread calls. It answers one fixed advertising id with ad
 * tracking allowed.
 */
public class AdvertisingIdClient {
    public static final String STAND_IN_ID = "00000000-5eed-4d00-a000-000000000001";

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(STAND_IN_ID, false);
    }

    /** The advertising id and whether the user limits ad tracking. */
    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
