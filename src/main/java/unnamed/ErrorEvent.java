package unnamed;

/**
 * An error reported to the ad's page through window.ormmaview.fireErrorEvent(message, action).
 */
public final class ErrorEvent {
    /** The ORMMA call that failed, e.g. addAsset. */
    public String action;
    public String message;

    public static ErrorEvent create(String action) {
        ErrorEvent event = new ErrorEvent();
        event.action = action;
        return event;
    }
}
