package ru.pelraro.android.adman.core.communication.js;

import java.util.HashMap;

import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.communication.js.events.JSEvent;

/**
 * Hands each event of the page to the handler added for its type; one handler per type.
 */
public class JSEventProcessor {
    private final HashMap<String, JSEventHandler> handlers = new HashMap<String, JSEventHandler>();

    public void addEventHandler(String eventType, JSEventHandler handler) {
        handlers.put(eventType, handler);
    }

    public void handleEvent(JSEvent event) {
        JSEventHandler handler = handlers.get(event.getType());
        if (handler != null) {
            handler.handle(event);
        } else {
            Tracer.d("no handler for js event " + event.getType());
        }
    }

    public void clear() {
        handlers.clear();
    }
}
