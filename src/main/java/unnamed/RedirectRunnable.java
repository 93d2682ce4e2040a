/*
 * Runnable that runs the manager's handleAction with the spinner, background and title bar flags
 * all true, so whatever runs this task starts the whole open, play or redirect sequence.
 */
package unnamed;

import com.norlenia.ormma.OrmmaWebViewClient;

public final class RedirectRunnable implements Runnable {
  final OrmmaWebViewClient client;
  final RedirectManager redirectManager;

  public RedirectRunnable(final OrmmaWebViewClient client,
                          final RedirectManager redirectManager) {
    this.client = client;
    this.redirectManager = redirectManager;
  }

  @Override
  public void run() {
    redirectManager.handleAction(true, true, true);
  }
}
