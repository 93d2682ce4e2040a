package ru.pelraro.android.adman.core.communication.js.events;

/**
 * "onSizeChange": the size the page asks for, in dp (read as an onExpand's).
 */
public class JSSizeChangeEvent extends JSExpandEvent {
    public JSSizeChangeEvent(String type, float width, float height) {
        super(type, width, height);
    }
}
