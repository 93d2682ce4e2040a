/*
 * Creates a section model from the type that a section id's prefix names, passing the id and
 * position through. A showcase prefix yields an AppwallSection.
 */
package ru.pelraro.android.adman.core.factories;

import ru.pelraro.android.adman.core.enums.Sections;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.models.sections.FullscreenSection;
import ru.pelraro.android.adman.core.models.sections.NativeAdSection;
import ru.pelraro.android.adman.core.models.sections.Section;
import ru.pelraro.android.adman.core.models.sections.StandardSection;

public class SectionsFactory {

	public static Section getSection(String sectionId, int sectionPosition) {
		String sectionType = Sections.getSectionType(sectionId);
		// An id with no known prefix, such as "banner_1", returns null, so callers must check the
		// result.
		if (sectionType == null) {
			return null;
		}
		if (sectionType.equals(Sections.STANDARD)) {
			return new StandardSection(sectionId, sectionPosition);
		}
		if (sectionType.equals(Sections.SHOWCASE)) {
			return new AppwallSection(sectionId, sectionPosition);
		}
		if (sectionType.equals(Sections.FULLSCREEN)) {
			return new FullscreenSection(sectionId, sectionPosition);
		}
		if (sectionType.equals(Sections.NATIVE)) {
			return new NativeAdSection(sectionId, sectionPosition);
		}
		return null;
	}

}
