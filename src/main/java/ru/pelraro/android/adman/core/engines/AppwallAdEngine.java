/*
 * Builds a vertical LinearLayout with one ShowcaseSectionLayout per section of the ad and adds it
 * to the parent. Two shared listeners route row clicks and shows to the ad's adapter. start
 * creates the views that destroy later unhooks and removes.
 */
package ru.pelraro.android.adman.core.engines;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.ui.views.ShowcaseBannerView;
import ru.pelraro.android.adman.core.ui.views.ShowcaseSectionLayout;
import ru.pelraro.android.adman.nativeads.NativeAppwallAd;

/**
 * Shows a loaded NativeAppwallAd in the view group it is given: one showcase list per section, the
 * lists sharing the height.
 * Banners are counted as shown as they come on screen; a click on a row clears the section's
 * notification, counts, and opens the banner's target.
 */
public class AppwallAdEngine implements ActivityAdEngine {
    private final NativeAppwallAd ad;
    private final ViewGroup parentView;
    private final Context applicationContext;
    /**
     * The section lists are kept here so that destroy can reach each one after start.
     */
    private final List<ShowcaseSectionLayout> layouts = new ArrayList<ShowcaseSectionLayout>();
    /**
     * Null before start and after destroy; destroy checks this before removing the wall.
     */
    private LinearLayout wall;

    private final ShowcaseSectionLayout.BannerClickListener clickListener = new ShowcaseSectionLayout.BannerClickListener() {
        @Override
        public void onBannerClick(ShowcaseBannerView view) {
            // The row's badge is cleared first. The stored section state is updated only when the
            // adapter has data, with null params, and the click is handled after that.
            view.removeNotification();
            if (ad.getAdapter().hasData()) {
                ad.getAdapter().getDB().handleNotification(null, view.getSection(), view.getBanner().getId(), applicationContext);
            }
            ad.getAdapter().handleClick(view.getBanner());
        }
    };

    private final ShowcaseSectionLayout.BannerVisibilityListener visibilityListener = new ShowcaseSectionLayout.BannerVisibilityListener() {
        @Override
        public void onBannersShown(List<Banner> banners) {
            // Converts the batch of visible banners to ids for a single adapter call; banners "x"
            // and "y" give ["x","y"].
            String[] ids = new String[banners.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = banners.get(i).getId();
            }
            ad.getAdapter().adShowsHandler(ids);
        }
    };

    public AppwallAdEngine(NativeAppwallAd ad, ViewGroup parentView, Context applicationContext) {
        this.ad = ad;
        this.parentView = parentView;
        this.applicationContext = applicationContext;
    }

    @Override
    public void start() {
        wall = new LinearLayout(parentView.getContext());
        wall.setOrientation(LinearLayout.VERTICAL);
        for (AppwallSection section : ad.getSections()) {
            ShowcaseSectionLayout layout = new ShowcaseSectionLayout(parentView.getContext());
            layout.setSection(section, null);
            layout.setBannerClickListener(clickListener);
            layout.setBannerVisibilityListener(visibilityListener);
            // A height of 0 with weight 1 gives each section list an equal share of the wall's
            // height, so three sections get a third each.
            wall.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            layouts.add(layout);
        }
        // The wall fills the parent in both directions.
        parentView.addView(wall, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroy() {
        for (ShowcaseSectionLayout layout : layouts) {
            // The rows are emptied and their listeners cleared, so views that outlive destroy no
            // longer call into the adapter.
            layout.removeBanners();
            layout.setBannerClickListener(null);
            layout.setBannerVisibilityListener(null);
        }
        layouts.clear();
        if (wall != null) {
            parentView.removeView(wall);
            wall = null;
        }
    }
}
