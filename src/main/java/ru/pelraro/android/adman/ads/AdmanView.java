package ru.pelraro.android.adman.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import ru.pelraro.android.adman.AdFormat;
import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.CustomParams;
import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.AbstractNativeAd;
import ru.pelraro.android.adman.core.StandardAd;
import ru.pelraro.android.adman.core.engines.ActivityAdEngine;
import ru.pelraro.android.adman.core.factories.EnginesFactory;

/**
 * A banner view of a slot's standard ad (core.StandardAd, format standard_320x50): init, then
 * load; the listener hears onLoad or onNoAd; start shows the loaded ad in this view (through the
 * engine EnginesFactory picks, core.engines.StandardAdEngine); a click on it goes to onClick;
 * destroy ends it. useCache (init's last argument): a load takes the slot's data while it is
 * fresh instead of asking the server again.
 */
public class AdmanView extends RelativeLayout {

    public interface AdmanViewListener {
        void onLoad(AdmanView view);

        void onNoAd(String message, AdmanView view);

        void onClick(AdmanView view);
    }

    private StandardAd ad;
    private ActivityAdEngine engine;
    private AdmanViewListener listener;

    private final AbstractNativeAd.NativeAdListener<StandardAd> adListener = new AbstractNativeAd.NativeAdListener<StandardAd>() {
        @Override
        public void onLoad(StandardAd ad) {
            if (listener != null) {
                listener.onLoad(AdmanView.this);
            }
        }

        @Override
        public void onNoAd(String reason, StandardAd ad) {
            if (listener != null) {
                listener.onNoAd(reason, AdmanView.this);
            }
        }
    };

    public AdmanView(Context context) {
        super(context);
    }

    public void init(int slotId, String padId, CustomParams customParams, boolean useCache) {
        AdmanParams params = new AdmanParams(slotId, padId);
        params.addFormat(AdFormat.STANDARD_320x50);
        params.setCustomParams(customParams);
        if (ad != null) {
            ad.destroy();
        }
        ad = new StandardAd(params, useCache, getContext());
        ad.setListener(adListener);
    }

    public void setListener(AdmanViewListener listener) {
        this.listener = listener;
    }

    public AdmanViewListener getListener() {
        return listener;
    }

    public void load() {
        if (ad == null) {
            Tracer.d("AdmanView: call init before load");
            return;
        }
        ad.load();
    }

    /** Shows the loaded ad, in place of the one shown before. */
    public void start() {
        if (ad == null || ad.getSection() == null) {
            Tracer.d("AdmanView: nothing loaded to start");
            return;
        }
        if (engine != null) {
            engine.destroy();
        }
        engine = EnginesFactory.getActivityAdEngine(ad, this, getContext().getApplicationContext());
        engine.start();
    }

    public void destroy() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        listener = null;
    }
}
