/*
 * Downloads the chosen offer's image on an AsyncTask through saveFile into banerImageName. On the
 * UI thread it then marks the Interstial ready and fires onBanerLoaded, or reports "Image download
 * error".
 */
package com.zalmeNix.adSys.aDIngine.offerProceses;

import android.os.AsyncTask;
import android.util.Log;

import com.zalmeNix.adSys.aDIngine.Interstial;

public class LoadImage {
	Interstial interstial;
	public LoadImage ( Interstial interstial) {
		this.interstial = interstial;
		new requestTask().execute();
		
	}
	
	private class requestTask extends AsyncTask<Void,Void,Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = false;
			saveFile sf = new saveFile(interstial.con);
			Log.d("link_","load image stared "+interstial.offerItemList.get(interstial.offerItemIndex).image);
			// The offerItemIndex used here was set by getOffers before this object was built.
			res = sf.start(interstial.offerItemList.get(interstial.offerItemIndex).image, Interstial.banerImageName);
			Log.d("link_","load image FINISHED "+interstial.offerItemList.get(interstial.offerItemIndex).image);
			return res;
		}
		
		@Override
		protected void onPostExecute(Boolean res) {
			Log.d("link_","load image finished");
			// onPostExecute runs on the UI thread, so onReady and onError listeners are called
			// there.
			if (res){
				interstial.isReady = true;
				interstial.onBanerLoaded();
			} else {
				if (interstial.onLoadErrorListener_ != null){
					interstial.onLoadErrorListener_.onError("Image download error");
				}
			}
		}
	}
}
