package ru.pelraro.android.adman.core.communication.js.events;

/**
 * "onAdStart": the ids of the banners shown in a section (format = the section's name).
 */
public class JSAdStartEvent extends JSEvent {
    private final String[] banners;
    private final String format;

    public JSAdStartEvent(String type, String[] banners, String format) {
        super(type);
        this.banners = banners;
        this.format = format;
    }

    public String[] getBanners() {
        return banners;
    }

    public String getFormat() {
        return format;
    }
}
