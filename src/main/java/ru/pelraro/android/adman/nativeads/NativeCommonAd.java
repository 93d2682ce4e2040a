/*
 * Wraps a native ad slot whose banner has a type, an icon and an image, and passes the format
 * names it accepts to the base class. It hands the banner's data on to callers and views, and each
 * accessor checks the inherited banner field first, so calls made while it is null return null or
 * do nothing.
 */
package ru.pelraro.android.adman.nativeads;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.adman.AdmanVersion;
import ru.pelraro.android.adman.CustomParams;
import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.AbstractNativeAd;
import ru.pelraro.android.adman.nativeads.banners.NativeCommonBanner;

/**
 * This class represents native banner (icon + title + text + call to action button + image).
 * Banner format shouldn't be set in NativeCommonAd constructor.
 * All available banner formats: "promo", "teaser", "banner".
 */
public class NativeCommonAd extends AbstractNativeAd<NativeCommonBanner> {

    /**
     * The base constructor receives these format names; this one static list is shared by every
     * instance.
     */
    private static final List<String> supportedFormats = new ArrayList<String>() {{
        add("banner");
        add("promo");
        add("teaser");
    }};

    public interface NativeCommonAdListener extends NativeAdListener<NativeCommonAd> {
    }

    public NativeCommonAd(int slotId, String refererUrl, Context context) {
        // Delegates to the full constructor with null custom params.
        this(slotId, refererUrl, context, null);
    }

    public NativeCommonAd(int slotId, String refererUrl, Context context, CustomParams customParams) {
        super(slotId, refererUrl, supportedFormats, context, customParams);
        Tracer.i("NativeCommonAd created. Version: " + AdmanVersion.VERSION);
    }

    public String getType() {
        // Yields null rather than throwing while no banner is held.
        return banner == null ? null : banner.getType();
    }

    public void loadIconToView(ImageView imageView){
        // With no banner the view is left untouched; loadImageToView below follows the same rule
        // for the large image.
        if (banner == null) return;
        loadImageDataToView(banner.getIcon(), imageView);
    }

    public void loadImageToView(ImageView imageView){
        if (banner == null) return;
        loadImageDataToView(banner.getImage(), imageView);
    }
}
