package ru.pelraro.android.adman.core.communication.js;

import ru.pelraro.android.adman.core.communication.js.events.JSEvent;

/**
 * Handles the page's events of one type.
 */
public interface JSEventHandler {
    void handle(JSEvent event);
}
