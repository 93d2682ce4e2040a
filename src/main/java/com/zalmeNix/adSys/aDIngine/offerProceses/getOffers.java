/*
 * Downloads the offer XML to offerFile in the background, then parses it on the UI thread. Each
 * item passing chekOfferEvalible is appended to interstial.offerItemList, one is picked at random,
 * and LoadImage starts. A failed download, an empty list and any parsing exception each send a
 * different message to onLoadErrorListener_.
 */
package com.zalmeNix.adSys.aDIngine.offerProceses;

import android.os.AsyncTask;
import android.util.Log;

import com.zalmeNix.adSys.aDIngine.Interstial;

import java.util.Random;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class getOffers {
	Interstial interstial;
	 chekOfferEvalible chekOffer;
	saveFile sf;
	public getOffers(Interstial interstial) {
		this.interstial = interstial;
		chekOffer = new chekOfferEvalible(interstial.con);
		sf = new saveFile(interstial.con);
		new requestTask().execute();
		 
	}
	
	private class requestTask extends AsyncTask<Void,Void,Boolean>{

	
		
		
		@Override
		protected Boolean doInBackground(Void... params) {
			return sf.start(Interstial.serverURL, Interstial.offerFile);
		}
		
		@Override
		protected void onPostExecute(Boolean res) {
			Log.d("ad_id", "ku"+res);
			try {
				if (res){
					// list all id and links and gifs from XML
					org.w3c.dom.Document doc = sf.readXmlFile(Interstial.offerFile);
					// get all offer items
					NodeList nl = doc.getElementsByTagName("item");
					
					for (int i = 0; i < nl.getLength(); i++) {
						// The id is only logged. A missing id attribute throws, and the catch
						// below reports that as "xml content error".
						String id = nl.item(i).getAttributes().getNamedItem("id").getNodeValue();
						Log.d("ad_id", id);
						if (chekOffer.isAvailable((Element) nl.item(i))){
							addOfferToList((Element) nl.item(i));
						}
					}
					// nextInt(size) returns 0 to size-1, so three offers give index 0, 1 or 2.
					if (interstial.offerItemList.size() > 0){
						Random randomizer = new Random();
						interstial.offerItemIndex = randomizer.nextInt(interstial.offerItemList.size());
						Log.d("ad_id", "random "+interstial.offerItemIndex);
						new LoadImage(interstial);
					} else {
						if (interstial.onLoadErrorListener_ != null){
							interstial.onLoadErrorListener_.onError("no ad in list");
						}
					}
				} else {
					if (interstial.onLoadErrorListener_ != null){
						interstial.onLoadErrorListener_.onError("xml download error");
					}
				}
			} catch (Exception e) {
				if (interstial.onLoadErrorListener_ != null){
					interstial.onLoadErrorListener_.onError("xml content error");
				}
			}
		}

		
	}
	
	//add a validated offer to the list
	private void addOfferToList(Element element) {
		OfferItem OI = new OfferItem();
		// get image link
		if (interstial.orientation == Interstial.ORIENTATION_VERTICAL){
			OI.image  = element.getElementsByTagName("imagePortret").item(0).getFirstChild().getNodeValue().toString();
		} else {
			OI.image  = element.getElementsByTagName("imageLandscape").item(0).getFirstChild().getNodeValue().toString();
		}
		//get link
		OI.link = element.getElementsByTagName("link").item(0).getFirstChild().getNodeValue().toString();
		//get appID
		OI.appId = element.getAttribute("appId");
		
		Log.d("link__",OI.appId);
		// Entries are appended, never cleared. Each Interstial runs getOffers only once, from its
		// constructor.
		interstial.offerItemList.add(OI);
 	}

}
