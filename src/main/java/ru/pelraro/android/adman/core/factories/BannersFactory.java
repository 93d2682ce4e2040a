/*
 * Creates a banner model from a section type and a banner type, accepting only fixed pairings.
 * Native sections take promo, banner or teaser; fullscreen takes fullscreen; standard takes banner
 * or teaser; showcase takes showcase.
 */
package ru.pelraro.android.adman.core.factories;

import ru.pelraro.android.adman.core.enums.Banners;
import ru.pelraro.android.adman.core.enums.Sections;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.banners.FullscreenBanner;
import ru.pelraro.android.adman.core.models.banners.NativeAdBanner;
import ru.pelraro.android.adman.core.models.banners.ShowcaseBanner;
import ru.pelraro.android.adman.core.models.banners.StandardBanner;

public class BannersFactory {
	public static Banner getBanner(String id, String bannerType, String sectionType) {
		// Stays null for any other pairing or for a null section type, so callers must check the
		// result.
		Banner result = null;
		if (Sections.NATIVE.equals(sectionType)) {
				if (Banners.PROMO.equals(bannerType) || Banners.BANNER.equals(bannerType) || Banners.TEASER.equals(bannerType)) {
					result = new NativeAdBanner(id, bannerType);
			}
		} else if (Sections.FULLSCREEN.equals(sectionType)) {
			if (Banners.FULLSCREEN.equals(bannerType)) {
			result = new FullscreenBanner(id, bannerType);
			}
		} else if (Sections.STANDARD.equals(sectionType)) {
			if (Banners.BANNER.equals(bannerType) || Banners.TEASER.equals(bannerType)) {
			result = new StandardBanner(id, bannerType);
			}
		} else if (Sections.SHOWCASE.equals(sectionType)) {
			if (Banners.SHOWCASE.equals(bannerType)) {
			result = new ShowcaseBanner(id, bannerType);
			}
		}
		return result;
	}
}
