package com.zalmeNix.adSys.aDIngine.offerProceses;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Finds the user's country and stores it under "savedLand" in the preferences named after the
 * package, where chekOfferEvalible reads it. The country is the one the telephony network reports,
 * else the SIM's; with neither nothing is stored and "XX" (unknown) stays.
 */
public class LanguageRequest {

	public LanguageRequest(Activity con) {
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String land = tm == null ? null : tm.getNetworkCountryIso();
		if ((land == null || land.length() == 0) && tm != null) {
			land = tm.getSimCountryIso();
		}
		if (land != null && land.length() > 0) {
			con.getSharedPreferences(con.getPackageName(), Activity.MODE_PRIVATE).edit()
					.putString("savedLand", land.toUpperCase(Locale.US)).commit();
		}
	}
}
