/*
 * Supplies button images as Drawables, cached in a singleton's synchronized map and in the app's
 * files directory. The first getInstance call preloads into the map every named button image
 * already on disk. The public fetchDrawable starts a worker thread that reads the image file, or
 * else downloads a zip of all icons, stores every PNG entry in the map and on disk, and returns
 * the one asked for. The result goes to a Handler that sets it as the view's background. After an
 * unknown-host failure, a download is tried again only when Utilities.isOnline reports a
 * connection.
 */
package com.lorlevex.utilites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DrawableLoader {

    private static final String LOG_TAG = DrawableLoader.class.getSimpleName();
    private static final String TXT_WRITE_PERMISSION_REQUIRED = "WRITE_EXTERNAL_STORAGE permission is required";

    /**
     * Location of the icon archive; public, static and not final, so other code can reassign it
     * before a download.
     */
    public static String URL_DRAWABLES = "http://cdn.adnetwork.example/SDKFiles/android_icons_1.4.zip";

    private static DrawableLoader instance;
    private final String PNG = ".png";
    /**
     * Keys are bare file names such as "btn_like.png", the same keys used by preloading and by the
     * download step.
     */
    private Map<Object, Drawable> drawableHashMap;
    /**
     * Set after an unknown-host error and never cleared; it only skips a download when isOnline
     * also reports no connection.
     */
    private boolean isOffline;
    private static Context context;

    private DrawableLoader() {
        drawableHashMap = Collections
                .synchronizedMap(new HashMap<Object, Drawable>(30));
    }

	/**
	 * Get instance of this class
	 *
	 * @param ctx application {@link Context}
	 * @return instance of {@link DrawableLoader}
	 */
    public static DrawableLoader getInstance(Context ctx) {
        // Every call replaces the stored context, even when the instance already exists.
        context = ctx;

        if (instance == null) {
            instance = new DrawableLoader();

            File cacheDir = new File(context.getFilesDir().getAbsolutePath());
            Bitmap bitmap = null;
            if (cacheDir.exists()) {
                for (Buttons button : Buttons.values()) {
                    // BTN_ROTATING has an empty name and no file of its own, so it is skipped.
                    if (!Buttons.BTN_ROTATING.equals(button)) {
                        File f = new File(
                                context.getFilesDir().getAbsolutePath(),
                                button.getName());
                        bitmap = BitmapFactory.decodeFile(f.getPath());
                        if (bitmap != null) {
                            instance.getDrawableHashMap().put(
                                    button.getName(),
                                    new BitmapDrawable(
                                            context.getResources(),
                                            bitmap));
                        }
                    }
                }
            }
        }
        return instance;
    }
	
	/**
	 * Get hash map of {@link Drawable} objects
	 * @return {@link HashMap}
	 */
    public Map<Object, Drawable> getDrawableHashMap() {
        return drawableHashMap;
    }

	/**
	 * Set necessary buttons as background of {@link View} object
	 * using two parameters
	 *
	 * @param button
	 *            enum of buttons
	 * @param imageView
	 *            {@link View} as background
	 */
    public void fetchDrawable(Buttons button, View imageView) {
        fetchDrawable(button, imageView, null, false);
    }
	
	/**
	 * Set necessary buttons as background of {@link View} object
	 * using four parameters
	 *
	 * @param button
	 *            enum of buttons
	 * @param imageView
	 *            {@link View} as background
	 * @param appKey
	 * 	          application key
	 * @param isTest
	 *            test ad
	 */
    public void fetchDrawable(final Buttons button, final View imageView, final String appKey, final boolean isTest) {
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, normally the UI thread, for the background to be set there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Only obj is read; a null drawable leaves the current background unchanged.
                Drawable drawable = (Drawable) message.obj;

                if (drawable != null) {
                    imageView.setBackgroundDrawable(drawable);
                }
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                // The rotating button shows the left 45 px image; the flipped one is loaded too,
                // which caches it on disk for later reads, but it is not sent to the handler.
                if (Buttons.BTN_ROTATING.equals(button)) {
                    Drawable leftDrawable = fetchDrawable(imageView.getContext(),
                            Buttons.BTN_SQUARE_45, imageView, appKey, isTest);
                    fetchDrawable(imageView.getContext(),
                            Buttons.BTN_SQUARE_45_FLIP, imageView, appKey, isTest);
                    Message message = handler.obtainMessage(1, leftDrawable);
                    handler.sendMessage(message);
                } else {
                    Drawable drawable = fetchDrawable(imageView.getContext(),
                            button, imageView, appKey, isTest);
                    Message message = handler.obtainMessage(1, drawable);
                    handler.sendMessage(message);
                }
            }
        };
        thread.start();
    }
	
	/**
	 * Load the drawable of a button from the files directory,
	 * falling back to downloading it
	 *
	 * @param button
	 *            enum of buttons
	 * @param imageView
	 *            {@link View} as background
	 * @param appKey
	 * 	          application key
	 * @param isTest
	 *            test ad
	 * @return loaded {@link Drawable} or null
	 */
    private synchronized Drawable fetchDrawable(final Context context, final Buttons button, final View imageView, final String appKey, final boolean isTest) {
        // The method is synchronized, so concurrent worker threads load one at a time; once the
        // first thread has downloaded the archive, later threads find the files on disk.
        Drawable drawable = null;
        File cacheDir = new File(context.getFilesDir().getAbsolutePath());
        Bitmap bitmapButton = null;
        if (cacheDir.exists()) {
            File f = new File(context.getFilesDir().getAbsolutePath(),
                    button.getName());
            bitmapButton = BitmapFactory.decodeFile(f.getPath());
            if (bitmapButton != null) {
                // Gives each drawable its own mutable ARGB_8888 copy of the decoded bitmap.
                bitmapButton = bitmapButton.copy(Bitmap.Config.ARGB_8888, true);
                drawable = new BitmapDrawable(context.getResources(), bitmapButton);
            }
        }
        if (drawable == null) {
            // Disk miss or undecodable file: the whole archive is downloaded just to get this one
            // image.
            drawable = fetchDrawableFromURL(context, button.getName());
        }
        return drawable;
    }

    private Drawable fetchDrawableFromURL(Context context, String name) {
        Drawable ret = null;
        HttpURLConnection urlConnection = null;

        // Skips the download only when an earlier unknown-host error set the flag and the device
        // still reports offline.
        if (!isOffline || Utilities.isOnline(context)) {
            try {
                URL url = new URL(URL_DRAWABLES);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                File cacheDir = new File(context.getFilesDir().getAbsolutePath());

                ZipInputStream zis = new ZipInputStream(
                        new BufferedInputStream(urlConnection.getInputStream()));

                ZipEntry ze;
                int count;
                byte[] buffer = new byte[2048];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                while ((ze = zis.getNextEntry()) != null) {

                    // Each entry is read in full into baos, 2048 bytes at a time, before it is
                    // decoded.
                    while ((count = zis.read(buffer)) != -1) {
                        baos.write(buffer, 0, count);
                    }
                    try {
                        String key = ze.getName();
                        int index = -1;

                        // Entries without ".png" after the first character, such as directories,
                        // are skipped; their bytes are still cleared in the finally block.
                        if (key.indexOf(PNG) > 0) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(
                                    baos.toByteArray(), 0, baos.size());
                            Drawable d = new BitmapDrawable(
                                    context.getResources(), bitmap);
                            index = key.lastIndexOf("/");
                            // Strips any folder path, e.g. "icons/btn_like.png" becomes
                            // "btn_like.png", so the key matches Buttons.getName().
                            key = (index >= 0) ? key.substring(index + 1) : key;
                            getDrawableHashMap().put(key, d);
                            // The drawable stays in the map even when the directory cannot be
                            // written and the file is not saved.
                            if (cacheDir.canWrite()) {
                                if (!cacheDir.exists()) {
                                    cacheDir.mkdirs();
                                }
                                FileOutputStream fout = new FileOutputStream(
                                        context.getFilesDir().getAbsolutePath()
                                                + "/" + key);
                                try {
                                    fout.write(baos.toByteArray());
                                } finally {
                                    fout.close();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any per-entry failure is logged with this message and the loop goes on
                        // to the next entry.
                        Utilities.log(LOG_TAG, TXT_WRITE_PERMISSION_REQUIRED, false);
                    } finally {
                        // Clears the buffer so the next entry's bytes do not follow on from this
                        // one's.
                        baos.reset();
                    }
                }
                zis.close();
                // Returns null when the archive has no entry with the requested name.
                if (getDrawableHashMap().containsKey(name)) {
                    ret = getDrawableHashMap().get(name);
                }
            }catch (UnknownHostException e) {
                // Marks the loader offline so later calls skip the download while isOnline reports
                // no connection.
                isOffline = true;
                Utilities.log(LOG_TAG, "Not connected to the internet", false);
            } catch (Exception e) {
                Utilities.log(LOG_TAG, e.toString(), false);
            } finally {
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {
                        Utilities.log(LOG_TAG, e.toString(), false);
                    }
                }
            }
        }
        return ret;
    }

    public enum Buttons {
        /**
         * The only constant built with a type (1); all the others keep the default 0.
         */
        BTN_ROTATING("", 1),
        BTN_LIKE("btn_like.png"),
        BTN_DISLIKE("dislike_button.png"),
        BTN_SHARE("btn_share.png"),
        BTN_BACK_ACTIVE("btn_back_active.png"),
        BTN_BACK_INACTIVE("btn_back_inactive.png"),
        BTN_REFRESH("btn_refresh.png"),
        BTN_NATIVE_BROWSER("btn_native_br.png"),
        BTN_CLOSE("btn_close.png"),
        BTN_CLOSE_LIST("btn_close_list.png"),
        BTN_LIKE_ALT("btn_like_alt.png"),
        BTN_DISLIKE_ALT("dislike_button_highlighted.png"),
        BTN_BACK_ALT("btn_back_alt.png"),
        BTN_INBOX("adlist_button_80x60.png"),
        BTN_EXIT("exit_button_80x60.png"),
        BTN_SQUARE_45("default_L_overlay_45x45.png"),
        BTN_SQUARE_45_FLIP("default_L_overlay_45x45_flip.png"),
        BTN_SQUARE_65("default_L_overlay_60x60.png"),
        BTN_SQUARE_65_FLIP("default_L_overlay_60x60_flip.png"),
        BTN_SQUARE_80("default_L_overlay_80x80.png"),
        BTN_SQUARE_80_FLIP("default_L_overlay_80x80_flip.png");

        private String name;
        private int type;

        Buttons(String name) {
            this.name = name;
        }

        Buttons(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return this.name;
        }

        public int getType() {
            return this.type;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
