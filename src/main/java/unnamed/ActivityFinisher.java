package unnamed;

import com.norlenia.ormma.OrmmaActionHandler;

/**
 * A dismiss listener which finishes the action handler when closed or cancelled.
 */
public final class ActivityFinisher implements DismissListener {
  final OrmmaActionHandler handler;

  /**
   * Creates a new dismiss listener which finishes given action handler.
   *
   * @param handler the action handler to finish
   */
  public ActivityFinisher(final OrmmaActionHandler handler) {
    this.handler = handler;
  }

  /**
   * Close and cancel are treated alike: either way the action handler is finished.
   */
  @Override
  public void close() {
    handler.finish();
  }

  @Override
  public void cancel() {
    handler.finish();
  }
}
