/*
 * Touch listener that reports every event as consumed by returning true, so the view it is
 * attached to never passes touches on to its own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.norlenia.ormma.OrmmaView;

/**
 * Consumes every touch event it receives.
 */
public final class TouchBlocker implements View.OnTouchListener {
  final OrmmaView view;

  public TouchBlocker(final OrmmaView view) {
    this.view = view;
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    return true;
  }
}
