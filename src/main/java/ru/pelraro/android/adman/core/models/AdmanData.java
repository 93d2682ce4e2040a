package ru.pelraro.android.adman.core.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;

import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.async.Sender;
import ru.pelraro.android.adman.core.enums.Stats;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.models.sections.Section;

/**
 * The loaded ad data of a slot: its sections, the rich-media page (html), the address it came
 * from, the raw JSON and its expiry. Shows, clicks and events of a banner call the banner's
 * tracking URLs; a click also opens the banner's target.
 */
public class AdmanData extends AbstractModel {
    private static final String SHOW = "show";

    private final JSONObject rawData;
    private final ArrayList<Section> sections;
    private final String url;
    private final long expiry;

    public AdmanData(JSONObject rawData, ArrayList<Section> sections, String url, long expiry) {
        this.rawData = rawData;
        this.sections = sections;
        this.url = url;
        this.expiry = expiry;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    /** The section with this name, or null. */
    public Section getSection(String name) {
        for (Section section : sections) {
            if (section.getName().equals(name)) {
                return section;
            }
        }
        return null;
    }

    /** The rich-media page, or null when the answer has none. */
    public String getHtml() {
        return rawData.optString("html", null);
    }

    /** The slot URL the data came from. */
    public String getUrl() {
        return url;
    }

    public boolean hasBanners() {
        for (Section section : sections) {
            if (section.getBannersCount() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expiry;
    }

    /** The banner with this id in any section, or null. */
    private Banner findBanner(String id) {
        for (Section section : sections) {
            Banner banner = section.getBanner(id);
            if (banner != null) {
                return banner;
            }
        }
        return null;
    }

    private void track(String bannerId, String event, Context context) {
        Banner banner = findBanner(bannerId);
        if (banner != null) {
            Sender.addStat(banner.getStats(event), context);
        }
    }

    public void handleClick(Banner banner, Context context) {
        Sender.addStat(banner.getStats(Stats.CLICK), context);
        if (banner.getUrl() != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable e) {
                Tracer.d(e.getMessage());
            }
        }
    }

    /**
     * Clears the notification of an app-wall section on a click on one of its banners; true when
     * it had one.
     */
    public boolean handleNotification(AdmanParams params, Section section, String bannerId, Context context) {
        if (section instanceof AppwallSection && ((AppwallSection) section).isHasNotification() && section.getBanner(bannerId) != null) {
            ((AppwallSection) section).setHasNotification(false);
            return true;
        }
        return false;
    }

    public void adShowsHandler(Banner banner, Context context) {
        Sender.addStat(banner.getStats(SHOW), context);
    }

    public void adShowsHandler(String bannerId, String uid, Context context) {
        track(bannerId, SHOW, context);
    }

    public void adShowsHandler(String[] bannerIds, String uid, Context context) {
        for (String bannerId : bannerIds) {
            track(bannerId, SHOW, context);
        }
    }

    public void adClickHandler(String bannerId, String uid, Context context) {
        track(bannerId, Stats.CLICK, context);
    }

    public void eventHandler(String bannerId, String[] events, Context context) {
        for (String event : events) {
            track(bannerId, event, context);
        }
    }
}
