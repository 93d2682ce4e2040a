package unnamed;

import android.hardware.Camera;

import com.norlenia.ormma.OrmmaAssetController;
import com.norlenia.ormma.OrmmaView;

import java.io.ByteArrayInputStream;

/**
 * A picture callback that saves pictures into the
 * {@link OrmmaAssetController ad asset cache} once they're taken.
 */
public final class PictureSaveCallback implements Camera.PictureCallback {
  final OrmmaAssetController assetController;
  final String fileName;
  final String assetUrl;

  /**
   * Creates a new picture callback that saves pictures using given asset controller.
   *
   * @param assetController the asset controller that is responsible for saving pictures to a cache
   * @param fileName the name of the file to save
   * @param assetUrl the url of the asset
   */
  public PictureSaveCallback(final OrmmaAssetController assetController,
                             final String fileName,
                             final String assetUrl) {
    this.assetController = assetController;
    this.fileName = fileName;
    this.assetUrl = assetUrl;
  }

  @Override
  public void onPictureTaken(final byte[] data, final Camera camera) {
    try {
      final ByteArrayInputStream stream = new ByteArrayInputStream(data);
      assetController.saveToCache(stream, fileName);
      final OrmmaView view = assetController.mOrmmaView;
      // Both values are escaped so they stay inside the single-quoted JavaScript literals.
      view.injectJavaScript("window.ormmaview.fireAssetReadyEvent('" + escapeForScript(fileName) + "' , '" + escapeForScript(assetUrl) + "');");
    } catch (Exception e) {
      final OrmmaView view = assetController.mOrmmaView;
      final ErrorEvent error = ErrorEvent.create("addAsset");
      error.message = "File is not saved in cache";
      view.raiseError(error);
    }
  }

  /**
   * Escapes text for a JavaScript string literal. Null becomes the text null, so the script sees
   * 'null'.
   */
  private static String escapeForScript(final String value) {
    if (value == null) {
      return "null";
    }
    final StringBuilder builder = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      final char c = value.charAt(i);
      // Backslash and both quote kinds get a backslash prefix, e.g. it's becomes it\'s.
      if (c == '\\' || c == '\'' || c == '"') {
        builder.append('\\').append(c);
      } else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '\u2028' || c == '\u2029') {
        builder.append(String.format("\\u%04x", (int) c));
      } else {
        builder.append(c);
      }
    }
    return builder.toString();
  }
}
