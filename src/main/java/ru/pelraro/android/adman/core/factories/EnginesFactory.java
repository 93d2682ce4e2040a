/*
 * Picks the activity ad engine for an ad and its container. Appwall ads get an AppwallAdEngine,
 * and standard ads get a StandardAdEngine only when the container is an AdmanView.
 */
package ru.pelraro.android.adman.core.factories;

import android.content.Context;
import android.view.ViewGroup;

import ru.pelraro.android.adman.ads.AdmanView;
import ru.pelraro.android.adman.core.AdmanAd;
import ru.pelraro.android.adman.core.StandardAd;
import ru.pelraro.android.adman.core.engines.ActivityAdEngine;
import ru.pelraro.android.adman.core.engines.AppwallAdEngine;
import ru.pelraro.android.adman.core.engines.StandardAdEngine;
import ru.pelraro.android.adman.nativeads.NativeAppwallAd;

public class EnginesFactory {

	public static ActivityAdEngine getActivityAdEngine(AdmanAd ad, ViewGroup container, Context applicationContext) {
		// Stays null for any other ad or container, including a StandardAd in a plain ViewGroup.
		// The appwall check runs first.
		ActivityAdEngine result = null;
		// appwall
		if (ad instanceof NativeAppwallAd) {
			result = new AppwallAdEngine((NativeAppwallAd) ad, container, applicationContext);
			// standard
		} else if (ad instanceof StandardAd && container instanceof AdmanView) {
			result = new StandardAdEngine((StandardAd) ad, (AdmanView) container, applicationContext);
		}
		return result;
	}
	
	

}
