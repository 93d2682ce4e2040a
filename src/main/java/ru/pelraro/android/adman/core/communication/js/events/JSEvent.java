package ru.pelraro.android.adman.core.communication.js.events;

/**
 * An event of the rich-media page, e.g. "onReady".
 */
public class JSEvent {
    private final String type;

    public JSEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
