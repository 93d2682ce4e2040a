/*
 * Contract between AdmanEngine and each ad-format engine: AdmanEngine calls init with parameters
 * and data, then start, pause, resume and stop on the engine chosen for a section, and the engine
 * reports back through its AdEngineListener.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import java.util.List;

import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.core.models.AdmanData;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.sections.Section;

public interface AdEngine extends Engine {

    /**
     * In AdmanEngine's implementation every callback except onInit, onInitError, onStat and the
     * three empty ones is ignored unless the engine is the one last started.
     */
    public interface AdEngineListener {

        void onInit(AdEngine engine);

        void onInitError(AdEngine engine);

        void onNoAd(AdEngine engine);

        void onError(AdEngine engine);

        void onComplete(AdEngine engine);

        void onAdClick(Banner banner, AdEngine engine);

        void onAdClick(String bannerId, String sectionName, AdEngine engine);

        void onAdStart(Banner banner, Section section, AdEngine engine);

        void onAdStart(String[] bannerIds, String sectionName, AdEngine engine);

        void onCloseClick(AdEngine engine);

        void onRequestSize(int width, int height, AdEngine engine);

        void onExpand(int width, int height, AdEngine engine);

        void onCollapse(AdEngine engine);

        void onStat(List<String> stats, AdEngine engine);

        void onRequestNewAds(AdEngine engine);

    }

    void init(AdmanParams params, AdmanData data);

    /**
     * excludeBanners may be null; AdmanEngine passes the banners it has already removed from the
     * section's banner list.
     */
    void start(Section section, Banner[] excludeBanners);

    void pause();

    void resume();

    void stop();

    void updateData(AdmanData data);

    void expand(int width, int height);

    void collapse();

    AdEngineListener getListener();

    void setListener(AdEngineListener listener);

}
