/*
 * Reads a full-screen banner's image lists, close-icon URLs and close flag on top of the common
 * banner fields. The fields are set only in read, so the getters return null or false until read
 * has run.
 */
package ru.pelraro.android.adman.core.models.banners;

import org.json.JSONObject;

import java.util.List;

import ru.pelraro.android.adman.core.models.ImageData;

/**
 * A full-screen image ad: "portraitImages" and "landscapeImages" (ascending size), "closeIcon",
 * "closeIconHd" (URLs) and "allowClose" (default true).
 */
public class FullscreenBanner extends Banner {
    private List<ImageData> portraitImages;
    private List<ImageData> landscapeImages;
    private String closeIcon;
    private String closeIconHd;
    private boolean allowClose;

    public FullscreenBanner(String id, String type) {
        super(id, type);
    }

    @Override
    public void read(JSONObject json) {
        // super.read fills the click URL and tracking stats first.
        super.read(json);
        // readList gives an empty list for a missing array, so both lists are non-null after read.
        // A non-object element becomes a null entry.
        portraitImages = ImageData.readList(json.optJSONArray("portraitImages"));
        landscapeImages = ImageData.readList(json.optJSONArray("landscapeImages"));
        closeIcon = json.optString("closeIcon", null);
        closeIconHd = json.optString("closeIconHd", null);
        // A missing "allowClose" defaults to true, so the ad can be closed unless the answer says
        // false.
        allowClose = json.optBoolean("allowClose", true);
    }

    public List<ImageData> getPortraitImages() {
        return portraitImages;
    }

    public List<ImageData> getLandscapeImages() {
        return landscapeImages;
    }

    public String getCloseIcon() {
        return closeIcon;
    }

    public String getCloseIconHd() {
        return closeIconHd;
    }

    public boolean isAllowClose() {
        return allowClose;
    }
}
