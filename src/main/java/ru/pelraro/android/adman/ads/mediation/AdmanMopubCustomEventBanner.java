/*
 * Connects MoPub banner mediation to an AdmanView. loadBanner builds one view per instance on its
 * first call, using slot and pad ids set globally through config, and then starts a load. The
 * view's callbacks go back to the MoPub listener: no ad becomes a no-fill failure, a load starts
 * the view and hands it over as the banner, and a click reports both a click and leaving the app.
 * onInvalidate destroys the view and drops the listener.
 */
package ru.pelraro.android.adman.ads.mediation;

import android.content.Context;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

import ru.pelraro.android.adman.ads.AdmanView;

public class AdmanMopubCustomEventBanner extends CustomEventBanner
{

    /**
     * These are shared by every instance, so config must run before any loadBanner, or the null
     * pad id check throws.
     */
    private static int slotId;
    private static String padId;

    private AdmanView admanView;

    private CustomEventBannerListener bannerListener;

    private AdmanView.AdmanViewListener admanViewListener = new AdmanView.AdmanViewListener()
    {

        @Override
        public void onNoAd(final String message, final AdmanView view)
        {
            if (bannerListener != null)
            {
                bannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
            }
        }

        @Override
        public void onLoad(final AdmanView view)
        {
            // The view is started before MoPub receives it as the loaded banner.
            view.start();
            if (bannerListener != null)
            {
                bannerListener.onBannerLoaded(view);
            }
        }

        @Override
        public void onClick(final AdmanView view)
        {
            if (bannerListener != null)
            {
                bannerListener.onBannerClicked();
                bannerListener.onLeaveApplication();
            }
        }
    };

    public static void config(int slotId, String padId)
    {
        AdmanMopubCustomEventBanner.slotId = slotId;
        AdmanMopubCustomEventBanner.padId = padId;
    }

    @Override
    protected void loadBanner(final Context context, final CustomEventBannerListener bannerListener,
                              final Map<String, Object> serverExtras, final Map<String, String> localExtras)
    {
        if(padId == null)
        {
            throw new IllegalStateException("You should call AdmanMopubCustomEventBanner.config method first");
        }

        this.bannerListener = bannerListener;
        // Later loads reuse the existing view, while the listener field is replaced each time.
        if (admanView == null)
        {
            admanView = new AdmanView(context);
            admanView.init(slotId, padId, null, false);
            admanView.setListener(admanViewListener);
        }

        admanView.load();
    }

    @Override
    protected void onInvalidate()
    {
        if (admanView != null)
        {
            admanView.destroy();
            admanView = null;
        }

        bannerListener = null;
    }
}
