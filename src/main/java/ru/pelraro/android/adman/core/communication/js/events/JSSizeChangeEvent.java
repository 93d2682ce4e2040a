package ru.pelraro.android.adman.core.communication.js.events;

/**
 * "onSizeChange": the size the page asks for, in dp.
 */
public class JSSizeChangeEvent extends JSEvent {
    private final float width;
    private final float height;

    public JSSizeChangeEvent(String type, float width, float height) {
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
