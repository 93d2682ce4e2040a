package ru.pelraro.android.adman.core.models.banners;

import org.json.JSONObject;

import ru.pelraro.android.adman.core.models.ImageData;

/**
 * A showcase (app-wall) row: "title", "description", "icon", "coinsIcon", and "status", the value
 * of one of its section's icon statuses.
 */
public class ShowcaseBanner extends Banner {
    private String title;
    private String description;
    private ImageData icon;
    private ImageData coinsIcon;
    private String status;

    public ShowcaseBanner(String id, String type) {
        super(id, type);
    }

    @Override
    public void read(JSONObject json) {
        super.read(json);
        title = json.optString("title", null);
        description = json.optString("description", null);
        icon = ImageData.read(json.optJSONObject("icon"));
        coinsIcon = ImageData.read(json.optJSONObject("coinsIcon"));
        status = json.optString("status", null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ImageData getIcon() {
        return icon;
    }

    public ImageData getCoinsIcon() {
        return coinsIcon;
    }

    public String getStatus() {
        return status;
    }
}
