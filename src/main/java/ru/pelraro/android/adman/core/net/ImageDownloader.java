package ru.pelraro.android.adman.core.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;

import ru.pelraro.android.adman.core.models.ImageData;

/**
 * Puts images into image views: at once when the image is in the memory cache, else after
 * ImageLoader has fetched it off the main thread (through the disk cache). A null image or URL
 * leaves the view as it is, and so does an image that fails to load.
 */
public class ImageDownloader {
    private static ImageDownloader instance;

    public static ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    private ImageDownloader() {
    }

    public void loadImage(final ImageData imageData, final ImageView imageView) {
        if (imageData == null || imageData.getUrl() == null) {
            return;
        }
        Bitmap bitmap = imageData.getBitmap();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        ImageLoader loader = new ImageLoader();
        loader.setListener(new ImageLoader.LoaderListener() {
            @Override
            public void onComplete(List<String> loadedUrls) {
                Bitmap loaded = imageData.getBitmap();
                if (loaded != null) {
                    imageView.setImageBitmap(loaded);
                }
            }
        });
        loader.loadImage(imageData.getUrl(), imageView.getContext().getApplicationContext());
    }
}
