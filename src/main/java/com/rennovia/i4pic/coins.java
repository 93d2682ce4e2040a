/*
 * Keeps the coin balance in default SharedPreferences under "coins". A missing entry counts as
 * DEFAULT_COINS both when reading and when adding.
 */
package com.rennovia.i4pic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class coins {

	public static int HINT_SHOW_CHAR_PRICE = 30; // 30 coins
	public static int DEFAULT_COINS = 300; // 300 coins
	public static int LEVEL_BONUS = 7; // 7 coins
	
	public static int getCoins(Activity con) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		return prefs.getInt("coins", DEFAULT_COINS);
	}

	public static void addCoins(Activity con, int value) {
		int val = 0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		// -1 marks a missing key. The first addCoins(con, 7) stores 300 + 7 = 307, and a negative
		// value subtracts with no floor.
		val = prefs.getInt("coins", -1);
		if (val == -1){
			val = DEFAULT_COINS;
			val += value;
		} else {
			val += value;
		}
		Log.d("val_","="+val);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("coins", val);
		editor.commit();
	}
	
	
	
}
