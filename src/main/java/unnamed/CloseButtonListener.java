/*
 * Click listener for a close button. Each click posts a CloseTask to the view's handler, which
 * later runs the close script and removes the stored layout from the view.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlenia.ormma.OrmmaView;

public final class CloseButtonListener implements View.OnClickListener {
  final OrmmaView view;
  final RelativeLayout layout;

  public CloseButtonListener(final OrmmaView view,
                             final RelativeLayout layout) {
    this.view = view;
    this.layout = layout;
  }

  @Override
  public void onClick(final View v) {
    final Handler handler = OrmmaView.getViewHandler(view);
    handler.post(new CloseTask(this));
  }
}
