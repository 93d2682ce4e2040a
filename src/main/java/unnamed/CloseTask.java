/*
 * Runnable posted by CloseButtonListener. It first calls the page's close script, then detaches
 * the listener's layout from the view.
 */
package unnamed;

final class CloseTask implements Runnable {
  final CloseButtonListener owner;

  CloseTask(CloseButtonListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.view.injectJavaScript("ormma.close();");
    owner.view.removeView(owner.layout);
  }
}
