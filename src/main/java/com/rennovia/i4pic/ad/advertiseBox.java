package com.rennovia.i4pic.ad;

import android.app.Activity;
import android.util.Log;

import com.lorlevex.LMInterstitial;
import com.lorlevex.widget.LorleVexExitPopup;

/**
 * The Back-key box of the game: opens the lorlevex exit popup over the game's activity. Yes
 * leaves the game (the popup finishes the activity), No returns to it.
 */
public class advertiseBox {

	public static final String APP_KEY = "i4pic-exit";

	public advertiseBox(Activity con) {
		Log.d("advertiseBox", "exit popup");
		// the popup's Yes and No go to the interstitial registered under the app key
		new LMInterstitial(con, APP_KEY);
		new LorleVexExitPopup(con, APP_KEY);
	}
}
