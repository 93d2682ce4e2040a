package ru.pelraro.android.adman.core.models.banners;

/**
 * A banner of a "nativeads" section ("promo", "banner" or "teaser").
 */
public class NativeAdBanner extends Banner {
    public NativeAdBanner(String id, String type) {
        super(id, type);
    }
}
