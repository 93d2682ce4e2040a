package com.norlenia.ormma;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.norlenia.ads.Dimension;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceUtils;
import unnamed.ImageOpener;

/**
 * Bridge ORMMADisplayControllerBridge: what the page's window.ormma asks of the display.
 */
public class OrmmaDisplayController extends OrmmaController {

	public OrmmaDisplayController(OrmmaView view, Context context) {
		super(view, context);
	}

	private static JSONObject parse(String json) {
		try {
			return json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * dimensions {x,y,width,height} in dp and properties {useBackground, backgroundColor,
	 * backgroundOpacity, useCustomClose} as JSON; url may be null (the page itself expands).
	 */
	@JavascriptInterface
	public void expand(String dimensions, String url, String properties) {
		mOrmmaView.expand(new Dimensions(parse(dimensions)), url, new Properties(parse(properties)));
	}

	@JavascriptInterface
	public void resize(int width, int height) {
		mOrmmaView.resize(width, height);
	}

	@JavascriptInterface
	public void close() {
		mOrmmaView.closeFromPage();
	}

	@JavascriptInterface
	public void open(String url) {
		mOrmmaView.open(url, true, true, true, true);
	}

	@JavascriptInterface
	public void useCustomClose(boolean custom) {
		mOrmmaView.setUseCustomClose(custom);
	}

	/** The screen size in dp as the page reads it: {"width":w,"height":h}. */
	@JavascriptInterface
	public String getScreenSize() {
		Dimension size = DeviceUtils.getScaledScreenSize(mContext);
		return "{\"width\":" + size.getWidth() + ",\"height\":" + size.getHeight() + "}";
	}

	/**
	 * Shows the picture at url in the image viewer, which offers to save it.
	 */
	@JavascriptInterface
	public void storePicture(String url) {
		new Thread(new ImageOpener(this, url), "NORLENIA image opener").start();
	}

	@JavascriptInterface
	public void playAudio(String url, boolean loop, boolean showControls) {
		mOrmmaView.playAudio(url, loop, showControls);
	}

	@JavascriptInterface
	public void playVideo(String url) {
		mOrmmaView.playVideo(url);
	}
}
