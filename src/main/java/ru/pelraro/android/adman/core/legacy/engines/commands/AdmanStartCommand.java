/*
 * Carries an ad format string and an optional array of banners to exclude, under the fixed type
 * admanStartCommand; both values are returned exactly as stored.
 */
package ru.pelraro.android.adman.core.legacy.engines.commands;

import ru.pelraro.android.adman.core.models.banners.Banner;

/**
 * Команда запуска показа рекламного блока
 */
public class AdmanStartCommand extends AbstractEngineCommand {

    public static final String TYPE = "admanStartCommand";

    private String format;

    private Banner[] excludeBanners;

    public AdmanStartCommand(String format) {
        super(TYPE);
        this.format = format;
    }

    /**
     * Keeps the banner array reference as passed; the one-argument constructor leaves
     * excludeBanners null, so getExcludeBanners can return null.
     */
    public AdmanStartCommand(String format, Banner[] excludeBanners) {
        super(TYPE);
        this.format = format;
        this.excludeBanners = excludeBanners;
    }


    public Banner[] getExcludeBanners() {
        return excludeBanners;
    }

    public String getFormat() {
        return format;
    }

}
