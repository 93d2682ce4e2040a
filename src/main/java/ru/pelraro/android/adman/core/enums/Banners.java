package ru.pelraro.android.adman.core.enums;

/**
 * Banner type names. Banner and teaser are accepted by both standard and native sections.
 */
public interface Banners {
	
	//standard banners
	String TEASER = "teaser";
	String BANNER = "banner";// full banner
	
	// showcase banner
	String SHOWCASE = "showcase";
	
	// fullscreen banner
	String FULLSCREEN = "fullscreen";

	String PROMO = "promo";

}
