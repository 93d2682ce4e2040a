package ru.pelraro.android.adman.core.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Built-in images of the SDK, shipped as class-path entries next to this class.
 */
public final class AdmanRecources {
    private AdmanRecources() {
    }

    /** The close icon; the hd one is twice the size (2x artwork). */
    public static Bitmap getCloseIcon(boolean hd) {
        try (InputStream in = AdmanRecources.class.getResourceAsStream(hd ? "close_hd.png" : "close.png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
