/*
 * One parsed offer: the image to download, the link opened on tap, and the appId.
 */
package com.zalmeNix.adSys.aDIngine.offerProceses;

public class OfferItem{
	
	public String link;
	public String image;
	public String appId;
	
}
