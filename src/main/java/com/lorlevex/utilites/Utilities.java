package com.lorlevex.utilites;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorlevex.Params;
import com.lorlevex.asyncTasks.EventPostTask;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Helpers of the SDK: logging, network state, device ids, the install event and query strings.
 */
public final class Utilities {

	private static final String LOG_TAG = Utilities.class.getSimpleName();
	private static final String PREFS_OPEN_UDID = "LorleVex_OpenUDID";
	private static final String KEY_OPEN_UDID = "open_udid";

	private Utilities() {
	}

	/**
	 * Writes a log line; important is true for the public calls and lifecycle events.
	 */
	public static void log(String tag, String msg, boolean important) {
		if (important) {
			Log.i(tag, msg);
		} else {
			Log.d(tag, msg);
		}
	}

	/**
	 * @return true if the active network is connected
	 */
	public static boolean isOnline(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * @return true if the active network is a connected Wi-Fi
	 */
	public static boolean isWiFiOnline(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return conMan == null ? null : conMan.getActiveNetworkInfo();
	}

	/**
	 * Open UDID: an id made once on this device for the SDK and kept in its preferences.
	 */
	public static synchronized String getOpenIDID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_OPEN_UDID, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_OPEN_UDID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_OPEN_UDID, id).commit();
		}
		return id;
	}

	/**
	 * @return the Wi-Fi MAC address, or "" when the device gives none
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * @return true inside a Unity game: the Unity player has set its current activity
	 */
	public static boolean isUnityProject() {
		return UnityPlayer.currentActivity != null;
	}

	/**
	 * Posts the install event until the server has taken it: EventPostTask sets the default
	 * preference named after the package to false on its 201.
	 */
	public static void doOnInstall(Context context, String appKey) {
		String packageName = context.getPackageName();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean(packageName, true)) {
			log(LOG_TAG, "doOnInstall " + packageName, false);
			new EventPostTask(context).execute(Params.EVENT_APP_INSALL, appKey, packageName);
		}
	}

	/**
	 * @return the query parameters of url, name to decoded value (a map that can be added to)
	 */
	public static Map<String, String> getQueryParams(String url) {
		Map<String, String> params = new HashMap<String, String>();
		Uri uri = Uri.parse(url);
		if (uri.isHierarchical()) {
			for (String name : uri.getQueryParameterNames()) {
				params.put(name, uri.getQueryParameter(name));
			}
		}
		return params;
	}
}
