package ru.pelraro.android.adman.core.communication.js.events;

/**
 * "onAdClick": the clicked banner's id and its section's name (format).
 */
public class JSAdClickEvent extends JSEvent {
    private final String bannerId;
    private final String format;

    public JSAdClickEvent(String type, String bannerId, String format) {
        super(type);
        this.bannerId = bannerId;
        this.format = format;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getFormat() {
        return format;
    }
}
