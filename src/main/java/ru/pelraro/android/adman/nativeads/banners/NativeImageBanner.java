package ru.pelraro.android.adman.nativeads.banners;

import ru.pelraro.android.adman.core.models.ImageData;

/**
 * The banner of a NativeImageAd (a native ads banner, core.models.banners.NativeAdBanner): its
 * image.
 */
public interface NativeImageBanner {
    ImageData getImage();
}
