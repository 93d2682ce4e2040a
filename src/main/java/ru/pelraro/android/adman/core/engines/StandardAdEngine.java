/*
 * Picks the view class from the type of the section's first banner, binds the section and the
 * default native-ads params, wires click and layout listeners to the ad's adapter, then adds the
 * view to the AdmanView. destroy unhooks both listeners and removes the view. standardView is the
 * only state shared by the two calls.
 */
package ru.pelraro.android.adman.core.engines;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import ru.pelraro.android.adman.NativeAdsParams;
import ru.pelraro.android.adman.ads.AdmanView;
import ru.pelraro.android.adman.core.StandardAd;
import ru.pelraro.android.adman.core.enums.Banners;
import ru.pelraro.android.adman.core.models.banners.StandardBanner;
import ru.pelraro.android.adman.core.ui.views.AbstractStandardView;
import ru.pelraro.android.adman.core.ui.views.StandardBannerView;
import ru.pelraro.android.adman.core.ui.views.StandardTeaserView;

/**
 * Shows a loaded StandardAd in its AdmanView: a teaser or banner view of the section's first
 * banner, styled by the default native ads params. The banner's show is counted once it is on
 * screen; a click counts, opens the banner's target and tells the AdmanView's listener.
 */
public class StandardAdEngine implements ActivityAdEngine {
    private final StandardAd ad;
    private final AdmanView admanView;
    private final Context applicationContext;
    /**
     * Null before start and after destroy.
     */
    private AbstractStandardView standardView;

    public StandardAdEngine(StandardAd ad, AdmanView admanView, Context applicationContext) {
        this.ad = ad;
        this.admanView = admanView;
        this.applicationContext = applicationContext;
    }

    @Override
    public void start() {
        // Only the first banner decides the view. get(0) throws IndexOutOfBoundsException when the
        // section has no banners.
        final StandardBanner banner = ad.getSection().getBanners().get(0);
        Context context = admanView.getContext();
        // Any other type, including null, gets the banner view.
        if (Banners.TEASER.equals(banner.getType())) {
            standardView = new StandardTeaserView(context);
        } else {
            standardView = new StandardBannerView(context);
        }
        standardView.setStandardSection(ad.getSection());
        // The params are built from the application context, while the views themselves use the
        // AdmanView's context.
        standardView.setNativeAdsParams(NativeAdsParams.createDefaultParams(applicationContext));
        standardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is counted and opened through the adapter first. The listener is read
                // at click time, so one set after start is still told.
                ad.getAdapter().handleClick(banner);
                if (admanView.getListener() != null) {
                    admanView.getListener().onClick(admanView);
                }
            }
        });
        standardView.setBannerLayoutListener(new AbstractStandardView.BannerLayoutListener() {
            @Override
            public void onBannersShown(StandardBanner shown) {
                // The shown banner is reported to the adapter by its id.
                ad.getAdapter().adShowsHandler(shown.getId());
            }
        });
        // Full width, with height wrapping the content.
        admanView.addView(standardView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void destroy() {
        if (standardView != null) {
            // The listeners are cleared before removal, so a late callback cannot reach the
            // adapter or the AdmanView listener.
            standardView.setOnClickListener(null);
            standardView.setBannerLayoutListener(null);
            admanView.removeView(standardView);
            standardView = null;
        }
    }
}
