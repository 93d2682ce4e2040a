package ru.pelraro.android.adman.core.models.sections;

import ru.pelraro.android.adman.core.models.banners.NativeAdBanner;

/**
 * A "nativeads*" section.
 */
public class NativeAdSection extends Section<NativeAdBanner> {
    public NativeAdSection(String name, int position) {
        super(name, position);
    }
}
