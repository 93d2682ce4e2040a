package com.rennovia.i4pic.ad;

import android.app.Activity;
import android.util.Log;

import com.lorlevex.widget.LorleVexExitPopup;

/**
 * The Back-key box of the game: opens the lorlevex exit popup over the game's activity. Yes
 * leaves the game (the popup finishes the activity), No returns to it.
 */
public class advertiseBox {

	public static final String APP_KEY = "i4pic-exit";

	public advertiseBox(Activity con) {
		Log.d("advertiseBox", "exit popup");
		new LorleVexExitPopup(con, APP_KEY);
	}
}
