package ru.pelraro.android.adman.core.models.sections;

import org.json.JSONObject;

import java.util.ArrayList;

import ru.pelraro.android.adman.core.enums.Sections;
import ru.pelraro.android.adman.core.models.AbstractModel;
import ru.pelraro.android.adman.core.models.banners.Banner;

/**
 * A named section of the ad data with its banners; the type is the name's prefix
 * (Sections.getSectionType). Reads "infoUrl", the address the "debug" button opens.
 */
public abstract class Section<T extends Banner> extends AbstractModel {
    private final String name;
    private final String type;
    private final ArrayList<T> banners = new ArrayList<T>();
    private String infoUrl;

    public Section(String name, int position) {
        this.name = name;
        this.type = Sections.getSectionType(name);
    }

    public void read(JSONObject json) {
        infoUrl = json.optString("infoUrl", null);
    }

    /** Adds a banner that BannersFactory made for this section's type. */
    @SuppressWarnings("unchecked")
    public void addBanner(Banner banner) {
        banners.add((T) banner);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public ArrayList<T> getBanners() {
        return banners;
    }

    public int getBannersCount() {
        return banners.size();
    }

    /** The banner with this id, or null. */
    public T getBanner(String id) {
        for (T banner : banners) {
            if (banner.getId().equals(id)) {
                return banner;
            }
        }
        return null;
    }
}
