package ru.pelraro.android.adman.core.communication.js.events;

/**
 * "onError" or "onAdError" with the page's error text (may be null).
 */
public class JSErrorEvent extends JSEvent {
    private final String error;

    public JSErrorEvent(String type, String error) {
        super(type);
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
