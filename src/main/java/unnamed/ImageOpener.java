package unnamed;

import android.content.Intent;

import com.norlenia.activity.ImageActivity;
import com.norlenia.ormma.OrmmaDisplayController;

/**
 * Opens the given URL in an {@link ImageActivity} if the resource is available.
 */
public final class ImageOpener implements Runnable {
  final OrmmaDisplayController controller;
  final String url;

  /**
   * Creates a new task that opens an image URL.
   *
   * @param controller the display controller whose context starts the activity
   * @param url the URL of the image to show
   */
  public ImageOpener(final OrmmaDisplayController controller,
                     final String url) {
    this.controller = controller;
    this.url = url;
  }

  @Override
  public void run() {
    // The activity starts only when the resource is available. Otherwise this task does nothing.
    if (DeviceUtils.isResourceAvailable(controller.mContext, url)) {
      final Intent intent;
      intent = new Intent(controller.mContext, ImageActivity.class);
      // RedirectManager uses the same url_to_load key when it starts ImageActivity.
      intent.putExtra("url_to_load", url);
      controller.mContext.startActivity(intent);
    }
  }
}
