/*
 * Wraps a native ad slot whose banner carries one image, and accepts a narrower set of format
 * names than the common ad. The image can reach a view only through loadImageToView, which does
 * nothing while the inherited banner field is null.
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
import ru.pelraro.android.adman.nativeads.banners.NativeImageBanner;

/**
 * This class represents native banner (image).
 * Only promo and banner formats are supported.
 */
public class NativeImageAd extends AbstractNativeAd<NativeImageBanner> {

    /**
     * The base constructor receives only these two format names; "teaser" is left out of this
     * list.
     */
    private static final List<String> supportedFormats = new ArrayList<String>() {{
        add("banner");
        add("promo");
    }};

    public interface NativeImageAdListener extends NativeAdListener<NativeImageAd> {
    }

    public NativeImageAd(int slotId, String refererUrl, Context context) {
        // Delegates to the full constructor with null custom params.
        this(slotId, refererUrl, context, null);
    }

    public NativeImageAd(int slotId, String refererUrl, Context context, CustomParams customParams) {
        super(slotId, refererUrl, supportedFormats, context, customParams);
        Tracer.i("NativeImageAd created. Version: " + AdmanVersion.VERSION);
    }

    public void loadImageToView(ImageView imageView){
        // Returns silently with no banner, so the view keeps whatever it showed.
        if (banner == null) return;
        loadImageDataToView(banner.getImage(), imageView);
    }
}
