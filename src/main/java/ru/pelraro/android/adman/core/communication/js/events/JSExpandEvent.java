/*
 * Holds the width and height read from an expand or size-change event. JSEventDeserializer passes
 * 0 when either value is missing.
 */
package ru.pelraro.android.adman.core.communication.js.events;

/**
 * "onExpand": the size the page asks for, in dp.
 */
public class JSExpandEvent extends JSEvent {
    private final float width;
    private final float height;

    public JSExpandEvent(String type, float width, float height) {
        super(type);
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
