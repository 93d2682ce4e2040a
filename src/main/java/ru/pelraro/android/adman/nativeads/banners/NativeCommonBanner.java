package ru.pelraro.android.adman.nativeads.banners;

import ru.pelraro.android.adman.core.models.ImageData;

/**
 * The banner of a NativeCommonAd (a native ads banner, core.models.banners.NativeAdBanner):
 * its type ("promo", "teaser" or "banner"), icon and image.
 */
public interface NativeCommonBanner {
    String getType();

    ImageData getIcon();

    ImageData getImage();
}
