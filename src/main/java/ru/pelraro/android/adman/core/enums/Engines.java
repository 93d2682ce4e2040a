/*
 * Maps ad section types to the names of the engines that render them. Section types come from
 * Sections. getAdTypeForSection resolves one type, and getAdTypesForSections derives the set of
 * engines needed for a parameter object's formats. In both, AdmanParams.isUseNativeAds decides
 * between the native engines and the webview engine. getAdTypes and getCoreTypes return a fresh
 * array on each call.
 */
package ru.pelraro.android.adman.core.enums;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.android.adman.AdmanParams;

public abstract class Engines {
	
	public static final String FULLSCREEN_ENGINE = "fullscreenEngine";
	public static final String SHOWCASE_ENGINE = "showcaseEngine";
	public static final String STANDARD_ENGINE = "standardEngine";
	public static final String WEBVIEW_ENGINE = "webviewEngine";

	// core engines
	public static final String DATA_ENGINE = "dataEngine";
	public static final String ADMAN_ENGINE = "admanEngine";
	
	
	private Engines() {
		
	}
	
	/**
	 * sectionType must be non-null. Fullscreen wins whatever the native flag is. With native ads
	 * on, any type other than standard or showcase falls through to null.
	 */
	public static String getAdTypeForSection(String sectionType, AdmanParams params){
		if (sectionType.equals(Sections.FULLSCREEN)) {
			return FULLSCREEN_ENGINE;
		}
		else {
			if (params.isUseNativeAds()) {
				if (sectionType.equals(Sections.STANDARD)) {
					return STANDARD_ENGINE;
				}
				else if (sectionType.equals(Sections.SHOWCASE)) {
					return SHOWCASE_ENGINE;
				}
			} else {
				return WEBVIEW_ENGINE;
			}
		}
		return null;
	}

	public static String[] getAdTypes() {
		return new String[] {
				WEBVIEW_ENGINE,
				STANDARD_ENGINE,
				FULLSCREEN_ENGINE,
				SHOWCASE_ENGINE
				};
	}

	public static String[] getCoreTypes() {
			return new String[] {
					ADMAN_ENGINE,
					DATA_ENGINE
			};

	}

	/**
	 * Example: with native ads off, formats ["fullscreen_1","x"] yield section types [fullscreen]
	 * and so {fullscreenEngine}. Formats with no known prefix expand to all four types, which
	 * gives {fullscreenEngine, webviewEngine}.
	 */
	public static Set<String> getAdTypesForSections(AdmanParams params) {
		List<String> sectionTypes = Sections.getSectionTypes(params.getFormats());
		HashSet<String> adTypes = new HashSet<>();
		if (sectionTypes.contains(Sections.FULLSCREEN)) {
			adTypes.add(Engines.FULLSCREEN_ENGINE);
		}
		if (params.isUseNativeAds()) {
			if (sectionTypes.contains(Sections.SHOWCASE)) {
				adTypes.add(Engines.SHOWCASE_ENGINE);
			}
			if (sectionTypes.contains(Sections.STANDARD)) {
				adTypes.add(Engines.STANDARD_ENGINE);
			}
		} else {
			if (sectionTypes.contains(Sections.SHOWCASE) || sectionTypes.contains(Sections.STANDARD)) {
				adTypes.add(Engines.WEBVIEW_ENGINE);
			}
		}
		return adTypes;
	}
}
