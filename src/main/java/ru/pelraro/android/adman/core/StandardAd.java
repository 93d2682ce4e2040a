package ru.pelraro.android.adman.core;

import android.content.Context;

import java.util.List;

import ru.pelraro.android.adman.AdmanAdapter;
import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.core.models.ImageData;
import ru.pelraro.android.adman.core.models.sections.Section;
import ru.pelraro.android.adman.core.models.sections.StandardSection;
import ru.pelraro.android.adman.core.net.ImageLoader;

/**
 * A standard ad of a slot (a banner or a teaser), as an AdmanView shows it through
 * core.engines.StandardAdEngine: load takes the first standard section with banners and brings
 * its first banner's image into the caches; then the listener hears that the ad loaded, or that
 * none came (no section, the image failed or the request failed: the reason). useCache: a load
 * takes the slot's data while it is fresh (AdmanParams' cache period) instead of asking again.
 */
public class StandardAd implements AdmanAd {
    private final AdmanAdapter adapter = new AdmanAdapter();
    private final Context context;
    private final boolean useCache;
    private AbstractNativeAd.NativeAdListener<StandardAd> listener;
    private StandardSection section;
    private ImageLoader loader;

    private final AdmanAdapter.UpdateListener updateListener = new AdmanAdapter.UpdateListener() {
        @Override
        public void onUpdate() {
            section = null;
            for (Section candidate : adapter.getDB().getSections()) {
                if (section == null && candidate instanceof StandardSection && candidate.getBannersCount() > 0) {
                    section = (StandardSection) candidate;
                }
            }
            if (section == null) {
                onError("No ad");
                return;
            }
            ImageData image = section.getBanners().get(0).getImage();
            loader = new ImageLoader();
            loader.setListener(new ImageLoader.LoaderListener() {
                @Override
                public void onComplete(List<String> loadedUrls) {
                    if (loadedUrls.isEmpty()) {
                        onError("Banner image not loaded");
                    } else if (listener != null) {
                        listener.onLoad(StandardAd.this);
                    }
                }
            });
            loader.loadImage(image != null ? image.getUrl() : null, context);
        }

        @Override
        public void onError(String error) {
            if (listener != null) {
                listener.onNoAd(error, StandardAd.this);
            }
        }
    };

    public StandardAd(AdmanParams params, boolean useCache, Context context) {
        this.context = context.getApplicationContext();
        this.useCache = useCache;
        adapter.init(context, params);
        adapter.setUpdateListener(updateListener);
    }

    public void setListener(AbstractNativeAd.NativeAdListener<StandardAd> listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        adapter.update(!useCache);
    }

    /** The loaded standard section, null before a load. */
    public StandardSection getSection() {
        return section;
    }

    /** The ad's data: shows, clicks and click targets of its banners. */
    public AdmanAdapter getAdapter() {
        return adapter;
    }

    public void destroy() {
        if (loader != null) {
            loader.cancel();
        }
        adapter.destroy();
        listener = null;
    }
}
