package com.norlenia.ormma;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * URLs a web page cannot show itself: phone, mail, SMS, maps and store links go to the apps that
 * handle them.
 */
public final class OrmmaURLHandler {
	private static final String[] EXTERNAL_SCHEMES = { "tel:", "mailto:", "sms:", "smsto:", "market:", "geo:" };

	private OrmmaURLHandler() {
	}

	/**
	 * Opens url outside when its scheme belongs to another app; false leaves it to the caller.
	 */
	public static boolean handleURL(String url, Context context) {
		if (url == null) {
			return false;
		}
		for (String scheme : EXTERNAL_SCHEMES) {
			if (url.startsWith(scheme)) {
				Intent intent = new Intent(scheme.equals("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
				start(context, intent);
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens url in the device's browser or the app that claims it.
	 */
	public static void openExternal(Context context, String url) {
		if (url != null) {
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("NORLENIA:OrmmaURLHandler", "No application can open " + intent.getData());
		}
	}
}
