package ru.pelraro.android.adman.core.communication.js.calls;

/**
 * A call without arguments: "pause", "resume", "stop", "collapse".
 */
public class DefaultJSCall extends JSCall {
    public DefaultJSCall(String type) {
        super(type);
    }
}
