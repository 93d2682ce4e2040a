/*
 * Entry object for a house-ad interstitial. The constructor starts getOffers, which fetches the
 * offer XML, fills offerItemList and picks offerItemIndex. LoadImage then downloads the banner,
 * sets isReady and calls onBanerLoaded. Listeners are plain fields read later by those background
 * helpers, so they must be set right after construction, or events fired earlier go unseen. showAD
 * opens InterstialActivity for the chosen offer.
 */
package com.zalmeNix.adSys.aDIngine;

import android.app.Activity;
import android.content.Intent;

import com.zalmeNix.adSys.aDIngine.offerProceses.OfferItem;
import com.zalmeNix.adSys.aDIngine.offerProceses.getOffers;

import java.util.ArrayList;
import java.util.List;

public class Interstial {
	
	//==================== CHANGE THIS FOR YOU APP ============================
	///URL to your XML file (to HTTPS storage)
	public static String serverURL = "https://files.example/s/offers.xml";
	
	///Name for saved locally loaded config file
	public static String offerFile = "offer.xml";
	
	///Name for saved locally offer banner
	public static String banerImageName = "img.jpg"; 
	//=========================================================================
	
	///When reading the XML, picks the image for horizontal (ORIENTATION_HORISONTAL) or vertical (ORIENTATION_VERTICAL) mode
	public static int ORIENTATION_VERTICAL = 0;
	public static int ORIENTATION_HORISONTAL = 1;
	
	/**
	 * Read directly by getOffers and LoadImage when they report failures.
	 */
	public onLoadErrorListener onLoadErrorListener_;
	public onReadyListener onReadyListener_;
	public onShowAdListener onShowAdListener_;
	
	/**
	 * Filled only by getOffers, and only from offers that pass chekOfferEvalible.
	 */
	public List<OfferItem> offerItemList = new ArrayList<OfferItem>();
	public int offerItemIndex = 0;
	public Activity con;
	/**
	 * Read in addOfferToList when the XML is parsed, so it must be set before the download
	 * finishes to affect which image is used.
	 */
	public int orientation = ORIENTATION_VERTICAL;
	/**
	 * Set to true by LoadImage just before onBanerLoaded.
	 */
	public boolean isReady = false;
	public Interstial(Activity mainActivity) {
		this.con = mainActivity;
		// Loading starts here, in the background.
		new getOffers(this);
	}
	
	/**
	 * Called by LoadImage after the banner file is saved.
	 */
	public void onBanerLoaded(){
		if (onReadyListener_ != null){
			onReadyListener_.onReady();
		}
	}
	public void setOnReadyListener(onReadyListener onReadyListener){
		this.onReadyListener_ = onReadyListener;
	}
	public void setOnShowAdListener(onShowAdListener onShowAdListener){
		 this.onShowAdListener_ = onShowAdListener;
	}	
		
	/**
	 * Requires a loaded list. With an empty offerItemList, get(offerItemIndex) throws, so callers
	 * should wait for isReady or onReady.
	 */
	public void showAD(){
		Intent nextActivity = new Intent(con, InterstialActivity.class);
		nextActivity.putExtra("appId", offerItemList.get(offerItemIndex).appId);
		nextActivity.putExtra("link", offerItemList.get(offerItemIndex).link);
		con.startActivity(nextActivity);
		if (onShowAdListener_ != null){
			onShowAdListener_.onShowAd(offerItemList.get(offerItemIndex).appId);
		}
	}
	
	public void setOnLoadErrorListener(onLoadErrorListener onLoadErrorListener){
		this.onLoadErrorListener_ = onLoadErrorListener;
	}
}
