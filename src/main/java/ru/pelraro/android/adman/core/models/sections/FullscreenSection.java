package ru.pelraro.android.adman.core.models.sections;

import ru.pelraro.android.adman.core.models.banners.FullscreenBanner;

/**
 * A "fullscreen*" section.
 */
public class FullscreenSection extends Section<FullscreenBanner> {
    public FullscreenSection(String name, int position) {
        super(name, position);
    }
}
