/*
 * Two action-name string constants, APPWALL and INTERSTITIAL, held as interface fields.
 */
package ru.pelraro.android.adman.core.enums;

public interface ActivityActions {


	String APPWALL = "ru.pelraro.android.adman.actions.appwall";
	String INTERSTITIAL = "ru.pelraro.android.adman.actions.interstitial";

}
