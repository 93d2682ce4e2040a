package com.norlenia.ormma;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ErrorEvent;
import unnamed.PictureSaveCallback;

/**
 * Bridge ORMMAAssetsControllerBridge: the ad's asset cache (files under the app's cache
 * directory, folder ormma) and pictures taken with the camera into it.
 */
public class OrmmaAssetController extends OrmmaController {
	private Camera camera;

	public OrmmaAssetController(OrmmaView view, Context context) {
		super(view, context);
	}

	private File cacheFile(String fileName) {
		File dir = new File(mContext.getCacheDir(), "ormma");
		dir.mkdirs();
		// Only the name part counts, so a page cannot write outside the cache.
		return new File(dir, new File(fileName).getName());
	}

	public void saveToCache(InputStream in, String fileName) throws IOException {
		OutputStream out = new FileOutputStream(cacheFile(fileName));
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Takes a picture and caches it as alias; the page then gets an assetReady event with the
	 * file's URL.
	 */
	@JavascriptInterface
	public synchronized void takePicture(String alias) {
		stopAllListeners();
		try {
			camera = Camera.open();
			camera.takePicture(null, null, new PictureSaveCallback(this, alias, "file://" + cacheFile(alias).getAbsolutePath()));
		} catch (RuntimeException e) {
			Log.w("NORLENIA:OrmmaAssetController", "Camera is not available: " + e.getMessage());
			ErrorEvent error = ErrorEvent.create("takePicture");
			error.message = "Camera is not available";
			mOrmmaView.raiseError(error);
		}
	}

	@Override
	public synchronized void stopAllListeners() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
