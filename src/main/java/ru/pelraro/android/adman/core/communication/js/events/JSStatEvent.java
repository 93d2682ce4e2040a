package ru.pelraro.android.adman.core.communication.js.events;

import java.util.List;

/**
 * "onStat": statistics URLs the page asks to be called.
 */
public class JSStatEvent extends JSEvent {
    private final List<String> stats;

    public JSStatEvent(String type, List<String> stats) {
        super(type);
        this.stats = stats;
    }

    public List<String> getStats() {
        return stats;
    }
}
