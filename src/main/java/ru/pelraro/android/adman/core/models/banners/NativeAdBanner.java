/*
 * Reads the display fields of a native banner after the common banner fields. Each getter returns
 * what the last read stored, which is null or zero before read runs. Implementing both
 * NativeCommonBanner and NativeImageBanner lets one object be handed out as either interface.
 */
package ru.pelraro.android.adman.core.models.banners;

import org.json.JSONObject;

import ru.pelraro.android.adman.core.models.ImageData;
import ru.pelraro.android.adman.nativeads.banners.NativeCommonBanner;
import ru.pelraro.android.adman.nativeads.banners.NativeImageBanner;

/**
 * A banner of a "nativeads" section ("promo", "banner" or "teaser"): "icon", "image", "title",
 * "ctaText", "advertisingLabel", "ageRestrictions", "disclaimer", "navigationType" ("web": a site,
 * shown by its "domain"; "store": an app, shown by its "rating" and "votes").
 */
public class NativeAdBanner extends Banner implements NativeCommonBanner, NativeImageBanner {
    private ImageData icon;
    private ImageData image;
    private String title;
    private String ctaText;
    private String advertisingLabel;
    private String ageRestrictions;
    private String disclaimer;
    private String navigationType;
    private String domain;
    private float rating;
    private int votes;

    public NativeAdBanner(String id, String type) {
        super(id, type);
    }

    @Override
    public void read(JSONObject json) {
        // The common url and stats are read first.
        super.read(json);
        // A missing "icon" or "image" object gives null ImageData. The pixels are not loaded here;
        // ImageData.getBitmap only looks in the memory cache.
        icon = ImageData.read(json.optJSONObject("icon"));
        image = ImageData.read(json.optJSONObject("image"));
        // The null fallback keeps missing text fields null rather than empty, so callers can tell
        // an absent field from an empty one.
        title = json.optString("title", null);
        ctaText = json.optString("ctaText", null);
        advertisingLabel = json.optString("advertisingLabel", null);
        ageRestrictions = json.optString("ageRestrictions", null);
        disclaimer = json.optString("disclaimer", null);
        navigationType = json.optString("navigationType", null);
        // Domain, rating and votes are all read whatever the navigationType is; the reader makes
        // no check between them.
        domain = json.optString("domain", null);
        // A missing rating becomes 0, and 4.5 stays 4.5f.
        rating = (float) json.optDouble("rating", 0);
        // A missing votes value becomes 0, and a fractional value is truncated, so 12.7 gives 12.
        votes = json.optInt("votes");
    }

    public ImageData getIcon() {
        return icon;
    }

    public ImageData getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getAdvertisingLabel() {
        return advertisingLabel;
    }

    public String getAgeRestrictions() {
        return ageRestrictions;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public String getDomain() {
        return domain;
    }

    public float getRating() {
        return rating;
    }

    public int getVotes() {
        return votes;
    }
}
