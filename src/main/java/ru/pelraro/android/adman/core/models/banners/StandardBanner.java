package ru.pelraro.android.adman.core.models.banners;

import org.json.JSONObject;

import ru.pelraro.android.adman.core.models.ImageData;

/**
 * A "banner" (image) or "teaser" (image and texts): "image", "ageRestrictions", "title",
 * "description", "disclaimer".
 */
public class StandardBanner extends Banner {
    private ImageData image;
    private String ageRestrictions;
    private String title;
    private String description;
    private String disclaimer;

    public StandardBanner(String id, String type) {
        super(id, type);
    }

    @Override
    public void read(JSONObject json) {
        super.read(json);
        image = ImageData.read(json.optJSONObject("image"));
        ageRestrictions = json.optString("ageRestrictions", null);
        title = json.optString("title", null);
        description = json.optString("description", null);
        disclaimer = json.optString("disclaimer", null);
    }

    public ImageData getImage() {
        return image;
    }

    public String getAgeRestrictions() {
        return ageRestrictions;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDisclaimer() {
        return disclaimer;
    }
}
