package ru.pelraro.android.adman.core;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import ru.pelraro.android.adman.AdmanAdapter;
import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.CustomParams;
import ru.pelraro.android.adman.core.models.ImageData;
import ru.pelraro.android.adman.core.models.banners.NativeAdBanner;
import ru.pelraro.android.adman.core.models.sections.NativeAdSection;
import ru.pelraro.android.adman.core.models.sections.Section;
import ru.pelraro.android.adman.core.net.ImageDownloader;

/**
 * A native ad of a slot: load requests the slot with the ad's banner formats and takes the first
 * banner of a "nativeads" section whose type is one of them; the listener then hears that the ad
 * loaded, or that none came (no such banner, or the request failed: the reason). T is the
 * banner's view for the subclass.
 */
public abstract class AbstractNativeAd<T> implements AdmanAd {

    public interface NativeAdListener<A> {
        void onLoad(A ad);

        void onNoAd(String reason, A ad);
    }

    protected T banner;

    private final AdmanAdapter adapter = new AdmanAdapter();
    private final List<String> formats;
    private NativeAdListener listener;

    private final AdmanAdapter.UpdateListener updateListener = new AdmanAdapter.UpdateListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onUpdate() {
            banner = null;
            for (Section section : adapter.getDB().getSections()) {
                if (section instanceof NativeAdSection) {
                    for (NativeAdBanner nativeAdBanner : ((NativeAdSection) section).getBanners()) {
                        if (banner == null && formats.contains(nativeAdBanner.getType())) {
                            banner = (T) nativeAdBanner;
                        }
                    }
                }
            }
            if (banner == null) {
                onError("No ad");
            } else if (listener != null) {
                listener.onLoad(AbstractNativeAd.this);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onError(String error) {
            if (listener != null) {
                listener.onNoAd(error, AbstractNativeAd.this);
            }
        }
    };

    public AbstractNativeAd(int slotId, String refererUrl, List<String> formats, Context context, CustomParams customParams) {
        this.formats = formats;
        AdmanParams params = new AdmanParams(slotId);
        params.addFormats(formats.toArray(new String[formats.size()]));
        params.setCustomParams(customParams);
        adapter.init(context, params);
        adapter.setUpdateListener(updateListener);
    }

    /** The listener of this ad's class, e.g. NativeCommonAd.NativeCommonAdListener. */
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        adapter.update(true);
    }

    protected void loadImageDataToView(ImageData imageData, ImageView imageView) {
        ImageDownloader.getInstance().loadImage(imageData, imageView);
    }
}
