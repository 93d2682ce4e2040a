package com.mopub.mobileads;

/**
 * Stand-in for MoPub's error codes (MoPub is not rebuilt): only the one
 * AdmanMopubCustomEventBanner reports, no ad to fill the banner.
 */
public enum MoPubErrorCode {
    NO_FILL
}
