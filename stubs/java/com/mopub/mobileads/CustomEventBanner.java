package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for MoPub's CustomEventBanner, the base of a mediation adapter that MoPub loads by its
 * class name (MoPub is not rebuilt). Only what AdmanMopubCustomEventBanner uses: MoPub calls
 * loadBanner with a listener for the outcome and onInvalidate when it drops the banner.
 */
public abstract class CustomEventBanner {

    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(MoPubErrorCode errorCode);

        void onBannerClicked();

        void onLeaveApplication();
    }

    protected abstract void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
                                       Map<String, Object> serverExtras, Map<String, String> localExtras);

    protected abstract void onInvalidate();
}
