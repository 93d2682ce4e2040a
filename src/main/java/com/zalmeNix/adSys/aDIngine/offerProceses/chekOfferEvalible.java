/*
 * Decides whether an offer element from the XML may be shown. The appId package must not be
 * installed, the device country must appear in the land attribute, and timeInterval minutes must
 * have passed since InterstialActivity stored appId+"_time". The country comes from the saved
 * "savedLand" preference when present, otherwise from the locale.
 */
package com.zalmeNix.adSys.aDIngine.offerProceses;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.w3c.dom.Element;

public class chekOfferEvalible {
	
	Activity con;
	
	public chekOfferEvalible(Activity con) {
		this.con = con;
	}
	
	
	public boolean isAvailable(Element el){
		boolean Available = false;

		String appId = el.getAttribute("appId");
		
		
		// && short-circuits in order, so an installed app skips the country and time checks.
		if (
				IsAppInstalled(appId) == false &&
				
				isInLand(el.getAttribute("land")) == true &&
				
				IsInTimeInterval(el.getAttribute("timeInterval"),el.getAttribute("appId")) == false
				
			){
			Available = true;
		} else {
			Available = false;
		}
		
		return Available;
	}

	
	private boolean isInLand(String land){
		boolean res = false;
		String current = getCurrentLand();
		// A substring test: land "US,DE" with current "DE" matches. An empty country matches any
		// land string.
		if (land.contains(current) == true){
			res = true;
		}
		return res;
	}
	
	private boolean IsInTimeInterval(String timeInterval, String appId) {
		boolean res = true;
		SharedPreferences prefs = con.getSharedPreferences(con.getPackageName(), Activity.MODE_PRIVATE);
		// The default 0 means the offer was never shown, so Delta is huge and the offer passes.
		Long lastTime = prefs.getLong(appId+"_time", 0);
		Long Delta = System.currentTimeMillis() - lastTime;
		long Inteval = 0;
		try {
			// Minutes are converted to milliseconds: "60" gives 3,600,000. An empty or unparsable
			// value leaves 0, so any past time passes.
			Inteval = (Long.parseLong(timeInterval)*1000*60); 
		} catch (Exception e) {
		}

		// For example, shown 30 minutes ago with interval "60": 1,800,000 is not above 3,600,000,
		// so the result is true and the offer is blocked.
		if (Delta.longValue() > Inteval) {
			res = false;
		} else {
			res = true;
		}
		return res;
	}
	
	private boolean IsAppInstalled(String packagename){
		boolean res = false;
		PackageManager  packageManager = con.getPackageManager();
		try {
			// NameNotFoundException means the package is absent, so the offer stays eligible.
			packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			res = true;
		} catch (PackageManager.NameNotFoundException e) {
			res = false;
		}		
		return res;
	}
	
	public String getCurrentLand(){
		String currentLand = con.getResources().getConfiguration().locale.getCountry();
		String savedLand = con.getSharedPreferences(con.getPackageName(), Activity.MODE_PRIVATE).getString("savedLand", "XX");
		// "XX" marks a country not yet saved. The call then starts a LanguageRequest and uses the
		// locale country this time.
		if(savedLand.equals("XX")){
			new LanguageRequest(con);
		} else {
			currentLand = savedLand;
		}
		return currentLand;
	}
	
}
