package com.rennovia.i4pic.ad;

import android.app.Activity;

import com.flurry.android.Constants;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's analytics over Flurry: the activity's onStart / onStop open and close the session;
 * the static calls need no Context and record the user's data and the game's events.
 */
public class flurryAnalitics {
	/** The game's Flurry API key. */
	static final String FLURRY_API_KEY = "I4PIC0000000000000000";

	Activity con;

	public flurryAnalitics(Activity con) {
		this.con = con;
		new FlurryAgent.Builder().build(con, FLURRY_API_KEY);
	}

	public void onStart() {
		FlurryAgent.onStartSession(con);
	}

	public void onStop() {
		FlurryAgent.onEndSession(con);
	}

	/**
	 * gender is the game's "1" (male) or "2" (female); anything else is unknown.
	 */
	public static void setUserInfo(String gender, int age) {
		if (gender.equals("1")) {
			FlurryAgent.setGender(Constants.MALE);
		} else if (gender.equals("2")) {
			FlurryAgent.setGender(Constants.FEMALE);
		} else {
			FlurryAgent.setGender(Constants.UNKNOWN);
		}
		FlurryAgent.setAge(age);
	}

	/** word_level: the solved word and the level, e.g. "WATER_0". */
	public static void LevelFinishedLog(String word_level) {
		logEvent("level_finished", "word_level", word_level);
	}

	/** which: the ad that was shown, e.g. "norlenia" or "AlexInterstial". */
	public static void adShowed(String which) {
		logEvent("ad_showed", "ad", which);
	}

	private static void logEvent(String event, String key, String value) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		FlurryAgent.logEvent(event, params);
	}
}
