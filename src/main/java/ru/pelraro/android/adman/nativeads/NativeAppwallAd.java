/*
 * Loads an app wall. The constructor sets up an adapter for the slot with the appwall format, and
 * load asks that adapter to update. The adapter's update listener keeps only the sections that
 * have banners, collects all their icon URLs and hands them to an ImageLoader. The client listener
 * hears onLoad only after the loader completes; an empty result or an adapter error reaches it as
 * onNoAd. sections is shared state that each update rewrites and that getSections exposes.
 */
package ru.pelraro.android.adman.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.adman.AdFormat;
import ru.pelraro.android.adman.AdmanAdapter;
import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.core.AbstractNativeAd;
import ru.pelraro.android.adman.core.AdmanAd;
import ru.pelraro.android.adman.core.models.IconStatus;
import ru.pelraro.android.adman.core.models.banners.ShowcaseBanner;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.net.ImageLoader;

/**
 * An app wall: load requests the slot's "appwall" format and takes its showcase sections with
 * banners, then brings their icons into the caches; the listener hears that the ad loaded, or that
 * none came (no banners, or the request failed: the reason). core.engines.AppwallAdEngine shows
 * the sections.
 */
public class NativeAppwallAd implements AdmanAd {
    private final AdmanAdapter adapter = new AdmanAdapter();
    private final Context context;
    /**
     * The same list object is reused across loads and is cleared and refilled on each update, so
     * callers holding it see the new contents.
     */
    private final ArrayList<AppwallSection> sections = new ArrayList<AppwallSection>();
    private AbstractNativeAd.NativeAdListener<NativeAppwallAd> listener;

    private final AdmanAdapter.UpdateListener updateListener = new AdmanAdapter.UpdateListener() {
        @Override
        public void onUpdate() {
            sections.clear();
            List<String> icons = new ArrayList<String>();
            for (AppwallSection section : adapter.getAppwallSections()) {
                // Sections without banners are dropped, and none of their icons are fetched.
                if (section.getBannersCount() > 0) {
                    sections.add(section);
                    icons.add(section.getBubbleIconUrl());
                    icons.add(section.getBubbleIconHDUrl());
                    icons.add(section.getGotoAppIconUrl());
                    icons.add(section.getGotoAppIconHDUrl());
                    for (IconStatus status : section.getIconStatuses()) {
                        icons.add(status.getIconUrl());
                        icons.add(status.getIconHDUrl());
                    }
                    for (ShowcaseBanner banner : section.getBanners()) {
                        // A banner without an icon or coins icon adds null to the list in that
                        // place.
                        icons.add(banner.getIcon() != null ? banner.getIcon().getUrl() : null);
                        icons.add(banner.getCoinsIcon() != null ? banner.getCoinsIcon().getUrl() : null);
                    }
                }
            }
            if (sections.isEmpty()) {
                // Goes through this listener's own onError, so the client hears onNoAd with "No
                // ad" and no images are fetched.
                onError("No ad");
                return;
            }
            ImageLoader loader = new ImageLoader();
            loader.setListener(new ImageLoader.LoaderListener() {
                @Override
                public void onComplete(List<String> loadedUrls) {
                    if (listener != null) {
                        listener.onLoad(NativeAppwallAd.this);
                    }
                }
            });
            loader.loadImages(icons, context);
        }

        @Override
        public void onError(String error) {
            if (listener != null) {
                listener.onNoAd(error, NativeAppwallAd.this);
            }
        }
    };

    public NativeAppwallAd(int slotId, Context context) {
        // Only the application context is kept, and it is later given to the image loader;
        // adapter.init gets the caller's context.
        this.context = context.getApplicationContext();
        AdmanParams params = new AdmanParams(slotId);
        params.addFormat(AdFormat.APPWALL);
        adapter.init(context, params);
        // Attached once in the constructor, so every update that load triggers runs through
        // updateListener.
        adapter.setUpdateListener(updateListener);
    }

    public void setListener(AbstractNativeAd.NativeAdListener<NativeAppwallAd> listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        adapter.update(true);
    }

    /** The loaded showcase sections with banners. */
    public ArrayList<AppwallSection> getSections() {
        return sections;
    }

    /** The ad's data: shows, clicks and click targets of its banners. */
    public AdmanAdapter getAdapter() {
        return adapter;
    }
}
