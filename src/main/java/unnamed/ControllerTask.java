/*
 * Runnable that passes one script to the view's script queue when run, so the execution happens on
 * whichever thread runs this task.
 */
package unnamed;

import com.norlenia.ormma.OrmmaView;

public final class ControllerTask implements Runnable {
  final OrmmaView view;
  final ScriptQueue.Script task;

  public ControllerTask(final OrmmaView view,
                        final ScriptQueue.Script task) {
    this.view = view;
    this.task = task;
  }

  @Override
  public void run() {
    OrmmaView.getScriptQueue(view).execute(task);
  }
}
