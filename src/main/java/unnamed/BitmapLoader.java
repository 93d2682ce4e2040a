/*
 * Loads button and background bitmaps packaged as entries inside the jar that holds this library,
 * choosing the entry path from the icon's flags. Themed icons live under "<density
 * bucket>/<current theme>/". Unthemed visible icons live under "<density bucket>/", and the rest
 * live at the jar root. Each load opens the jar and decodes one entry, except the close-banner
 * bitmap, which is kept after its first successful load.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.norlenia.ads.AdStyleManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.JarFile;

public final class BitmapLoader {
    /**
     * Only CLOSE_BANNER uses this cache. A failed load leaves it null, so the next call tries
     * again.
     */
    private static Bitmap closeBannerBitmap = null;

    public enum ButtonIcon {
        CLOSE_BANNER("close.png", false, true),
        CLOSE_VIEW("close.png", true, true),
        BACK("back.png", true, true),
        FORWARD("forward.png", true, true),
        FORWARD_DISABLED("forward_disabled.png", true, true),
        REFRESH("refresh.png", true, true),
        EXTERNAL("external.png", true, true),
        BACKGROUND("bkgrnd.png", true, true),
        OK("ok.png", true, true),
        INTERSTITIAL_BACK("fscr_back.png", false, false);
        
        private final String fileName;
        /**
         * When true, the path includes the current theme name from AdStyleManager.
         */
        private final boolean themed;
        /**
         * Besides its getter, this flag picks the density-only path over the jar-root path for
         * unthemed icons.
         */
        private final boolean visible;

        private ButtonIcon(String fileName, boolean themed, boolean visible) {
            this.fileName = fileName;
            this.themed = themed;
            this.visible = visible;
        }

        public final boolean getVisible() {
            return this.visible;
        }
    }

    public static Bitmap getButtonBitmap(Context context, ButtonIcon icon) {
        String fileName = icon.fileName;
        Bitmap bitmap;
        if (icon.themed) {
            // For example, BACK on a density of 2.0 reads "xhdpi/<theme>/back.png".
            bitmap = loadJarBitmap(DeviceUtils.getDensityBucket(context) + "/" + AdStyleManager.getCurrentTheme() + "/" + fileName);
        } else if (icon.getVisible()) {
            if (icon == ButtonIcon.CLOSE_BANNER) {
                if (closeBannerBitmap == null) {
                    closeBannerBitmap = loadThemeBitmap(context, fileName);
                }
                bitmap = closeBannerBitmap;
            } else {
                bitmap = loadThemeBitmap(context, fileName);
            }
        } else {
            // Only INTERSTITIAL_BACK is neither themed nor visible, so it is read from
            // "fscr_back.png" at the jar root.
            bitmap = loadJarBitmap(fileName);
        }
        return bitmap;
    }

    private static Bitmap loadThemeBitmap(Context context, String fileName) {
        return loadJarBitmap(DeviceUtils.getDensityBucket(context) + "/" + fileName);
    }

    // Reads the bitmap entry straight out of the jar that contains this library
    private static Bitmap loadJarBitmap(String entryName) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        JarFile jarFile = null;
        try {
            // The resource is looked up only to learn which jar file contains it. The bitmap
            // itself is then read through JarFile.
            URL resource = DeviceUtils.class.getClassLoader().getResource(entryName);
            if (resource == null) {
                // A missing entry yields null, and nothing is opened.
                return bitmap;
            }
            String file = resource.getFile();
            if (file != null) {
                // A jar resource URL's file part looks like "file:/path/lib.jar!/mdpi/close.png".
                // Stripping "file:" and everything from "!" leaves "/path/lib.jar".
                if (file.startsWith("file:")) {
                    file = file.substring(5);
                }
                int indexOf = file.indexOf("!");
                String jarPath = indexOf > 0 ? file.substring(0, indexOf) : file;
                jarFile = new JarFile(jarPath);
                inputStream = jarFile.getInputStream(jarFile.getJarEntry(entryName));
                // decodeStream returns null for data it cannot decode, and that null is returned
                // to the caller.
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            Log.e("NORLENIA:JarUtils", "Cannot extract bitmap ''" + entryName + " " + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e2) {
                }
            }
        }
        return bitmap;
    }
}
