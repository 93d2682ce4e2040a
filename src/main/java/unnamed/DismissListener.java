package unnamed;

/**
 * Told when a player or dialog is done: closed normally or cancelled.
 */
public interface DismissListener {
    void close();

    void cancel();
}
