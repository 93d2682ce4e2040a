package ru.pelraro.android.adman.core.models.sections;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.adman.core.models.IconStatus;
import ru.pelraro.android.adman.core.models.banners.ShowcaseBanner;

/**
 * A "showcase*" section (app wall): "bubbleIcon"/"bubbleIconHD" (the notification bubble),
 * "gotoAppIcon"/"gotoAppIconHD", "iconStatuses" [{"value", "iconUrl", "iconHDUrl"}] and
 * "hasNotification".
 */
public class AppwallSection extends Section<ShowcaseBanner> {
    private String bubbleIconUrl;
    private String bubbleIconHDUrl;
    private String gotoAppIconUrl;
    private String gotoAppIconHDUrl;
    private final ArrayList<IconStatus> iconStatuses = new ArrayList<IconStatus>();
    private boolean hasNotification;

    public AppwallSection(String name, int position) {
        super(name, position);
    }

    @Override
    public void read(JSONObject json) {
        super.read(json);
        bubbleIconUrl = json.optString("bubbleIcon", null);
        bubbleIconHDUrl = json.optString("bubbleIconHD", null);
        gotoAppIconUrl = json.optString("gotoAppIcon", null);
        gotoAppIconHDUrl = json.optString("gotoAppIconHD", null);
        hasNotification = json.optBoolean("hasNotification");
        JSONArray statuses = json.optJSONArray("iconStatuses");
        for (int i = 0; statuses != null && i < statuses.length(); i++) {
            JSONObject status = statuses.optJSONObject(i);
            IconStatus iconStatus = new IconStatus(status.optString("value", null));
            iconStatus.setIconUrl(status.optString("iconUrl", null));
            iconStatus.setIconHDUrl(status.optString("iconHDUrl", null));
            iconStatuses.add(iconStatus);
        }
    }

    public String getBubbleIconUrl() {
        return bubbleIconUrl;
    }

    public String getBubbleIconHDUrl() {
        return bubbleIconHDUrl;
    }

    public String getGotoAppIconUrl() {
        return gotoAppIconUrl;
    }

    public String getGotoAppIconHDUrl() {
        return gotoAppIconHDUrl;
    }

    public List<IconStatus> getIconStatuses() {
        return iconStatuses;
    }

    public boolean isHasNotification() {
        return hasNotification;
    }

    public void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }
}
