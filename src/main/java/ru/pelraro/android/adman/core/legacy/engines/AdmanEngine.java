/*
 * Coordinates the public Adman object and the ad-format engines. It reacts to pool commands: on
 * startEngineCommand it collects the ad engines and becomes their listener, on data ready it
 * initializes all of them and counts their replies, and on start it picks the engine for the
 * requested section and drives pause, resume and stop through it. AdmanStatus tracks ready,
 * started and paused so those commands act only in the right state, and ad engine callbacks are
 * turned into calls on Adman's listener. Commands need that order: startEngineCommand, then data,
 * then start.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.adman.Adman;
import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.async.Sender;
import ru.pelraro.android.adman.core.enums.Engines;
import ru.pelraro.android.adman.core.legacy.engines.commands.AdmanStartCommand;
import ru.pelraro.android.adman.core.legacy.engines.commands.AdmanStopCommand;
import ru.pelraro.android.adman.core.legacy.engines.commands.DataActionCommand;
import ru.pelraro.android.adman.core.legacy.engines.commands.EngineCommand;
import ru.pelraro.android.adman.core.legacy.engines.executors.EngineCommandExecutor;
import ru.pelraro.android.adman.core.models.AdmanData;
import ru.pelraro.android.adman.core.models.banners.Banner;
import ru.pelraro.android.adman.core.models.sections.AppwallSection;
import ru.pelraro.android.adman.core.models.sections.Section;
import ru.pelraro.android.adman.core.utils.AdmanStatus;

public class AdmanEngine extends AbstractEngine {

    private AdmanParams admanParams;
    private AdmanStatus status;
    private AdmanData db;
    private Adman adman;
    private ArrayList<AdEngine> adEngines;
    /**
     * Engine chosen by the last start that found one; callbacks from other engines are ignored,
     * and pause, resume and stop act on it.
     */
    private AdEngine currentAdEngine;
    /**
     * Set by any onInitError in the current round; the round's outcome is decided only when
     * initCount reaches zero.
     */
    private boolean isInitError;
    /**
     * Ad engines still to answer the current init round; set to their count when data arrives and
     * decremented by each onInit or onInitError.
     */
    private int initCount;

    public AdmanEngine(Adman adman, AdmanParams admanParams) {
        super("admanEngine", adman.getContext());
        this.status = new AdmanStatus();
        this.adman = adman;
        this.admanParams = admanParams;

        // The executor fields are initialized before this constructor body runs, so none of them
        // is null when registered here.
        addExecutor("startEngineCommand", startEngineExecutor);
        addExecutor("dataActionReadyCommand", dataReadyExecutor);
        addExecutor("dataActionNoDataCommand", noDataExecutor);
        addExecutor("dataActionErrorCommand", loadErrorExecutor);
        addExecutor("admanStartCommand", startExecutor);
        addExecutor("admanStopCommand", stopExecutor);
        addExecutor("admanPauseCommand", pauseExecutor);
        addExecutor("admanResumeCommand", resumeExecutor);
    }

    private EngineCommandExecutor startEngineExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            // The cast requires this engine to sit in an AdmanEnginesPool; the list is a fresh
            // snapshot, so ad engines registered later are not seen.
            adEngines = ((AdmanEnginesPool) getPool()).getRegisteredAdEngines();

            for (AdEngine adEngine : adEngines) {
                adEngine.setListener(adEngineListener);
            }
        }
    };

    private EngineCommandExecutor dataReadyExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            DataActionCommand dataCommand = (DataActionCommand) command;
            db = dataCommand.getData();

            // Data flagged for update goes straight to the engine already in use; otherwise,
            // including an update before any start, every ad engine is re-initialized and a new
            // reply count begins.
            if (dataCommand.isDataForUpdate() && currentAdEngine != null) {
                currentAdEngine.updateData(db);
            } else {
                // Example: three ad engines give initCount 3; replies onInit, onInitError, onInit
                // bring it to 0 with isInitError set, so onLoadError is reported instead of
                // initFinish. With no ad engines the count starts at 0 and no reply ends the
                // round.
                initCount = adEngines.size();
                isInitError = false;

                for (AdEngine adEngine : adEngines) {
                    adEngine.init(admanParams, db);
                }
            }
        }
    };

    private EngineCommandExecutor noDataExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            status.reset();

            if (adman.getListener() != null) {
                adman.getListener().onNoAd();
            }
        }
    };

    private EngineCommandExecutor loadErrorExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            status.reset();

            if (adman.getListener() != null) {
                adman.getListener().onLoadError();
            }
        }
    };

    private EngineCommandExecutor startExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            boolean hasAd = false;

            // Start acts only after a successful init round has set ready; otherwise it is just
            // logged and the listener hears nothing.
            if (status.isReady()) {
                AdmanStartCommand startCommand = (AdmanStartCommand) command;

                if (db != null) {
                    Section section = db.getSection(startCommand.getFormat());

                    if (section != null) {
                        ArrayList<Banner> sectionBanners = section.getBanners();

                        Banner[] bannersToExclude = startCommand.getExcludeBanners();

                        if (bannersToExclude != null) {
                            for (Banner banner : bannersToExclude) {
                                // Excluded banners are removed from the list getBanners returns.
                                // Example: a section of three banners with all three excluded
                                // leaves size 0, so no engine starts and onNoAd is reported.
                                sectionBanners.remove(banner);
                            }
                        }

                        if (sectionBanners.size() > 0) {
                            hasAd = true;

                            // The section type picks the engine; a type with no registered engine
                            // counts as no ad.
                            currentAdEngine = getAdEngineForSection(section);

                            if (currentAdEngine != null) {
                                // Started is set before the engine's start call, so an onNoAd
                                // fired from inside start clears it rather than being overwritten
                                // afterwards.
                                status.setStarted(true);
                                currentAdEngine.start(section, bannersToExclude);
                            } else {
                                hasAd = false;
                            }
                        }
                    }
                }

                if (!hasAd) {
                    Tracer.d("no ad to show");
                    if (adman.getListener() != null) {
                        adman.getListener().onNoAd();
                    }
                }
            } else {
                Tracer.d("not ready");
            }
        }
    };

    private EngineCommandExecutor pauseExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            if (status.isStarted()) {
                // Pause and resume only toggle the paused flag while started, so repeated calls
                // reach the engine once per change.
                if (!status.isPaused()) {
                    status.setPaused(true);
                    currentAdEngine.pause();
                } else {
                    Tracer.d("already paused");
                }
            } else {
                Tracer.d("not started");
            }
        }
    };

    private EngineCommandExecutor resumeExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            if (status.isStarted()) {
                if (status.isPaused()) {
                    status.setPaused(false);
                    currentAdEngine.resume();
                } else {
                    Tracer.d("already started");
                }
            } else {
                Tracer.d("not started");
            }
        }
    };

    private EngineCommandExecutor stopExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            if (status.isStarted()) {
                // Stop clears paused as well, so a paused ad can be stopped and a later start
                // begins unpaused.
                status.setPaused(false);
                status.setStarted(false);
                currentAdEngine.stop();
            } else {
                Tracer.d("not started");
            }
        }
    };

    /**
     * Installed on every ad engine by startEngineExecutor and removed in destroy; it turns engine
     * events into status changes and Adman listener calls.
     */
    private AdEngine.AdEngineListener adEngineListener = new AdEngine.AdEngineListener() {
        @Override
        public void onInit(AdEngine engine) {
            initCount--;

            if (initCount == 0) {
                if (isInitError) {
                    status.reset();
                    if (adman.getListener() != null) {
                        adman.getListener().onLoadError();
                    }
                } else {
                    initFinish();
                }
            }
        }

        @Override
        public void onInitError(AdEngine engine) {
            initCount--;
            isInitError = true;

            // When the round's last reply is itself an error, the failure is reported here rather
            // than in onInit.
            if (initCount == 0) {
                status.reset();
                if (adman.getListener() != null) {
                    adman.getListener().onLoadError();
                }
            }
        }

        @Override
        public void onNoAd(AdEngine engine) {
            if (engine == currentAdEngine) {
                status.setStarted(false);
                // Unlike onComplete, a no-ad report also stops the engine before telling Adman.
                engine.stop();

                if (adman.getListener() != null) {
                    adman.getListener().onNoAd();
                }
            }
        }

        @Override
        public void onError(AdEngine engine) {
            if (engine == currentAdEngine) {
                // Stopping is sent through the pool as a command, handled by this engine's
                // stopExecutor when it reaches it, rather than by calling the engine directly.
                sendCommand(new AdmanStopCommand());

                if (adman.getListener() != null) {
                    adman.getListener().onError();
                }
            }
        }

        @Override
        public void onComplete(AdEngine engine) {
            if (engine == currentAdEngine) {
                // Completion only clears the flags; the engine is not stopped here and stays
                // current.
                status.setStarted(false);
                status.setPaused(false);

                if (adman.getListener() != null) {
                    adman.getListener().onComplete();
                }
            }
        }

        @Override
        public void onRequestSize(int width, int height, AdEngine engine) {
        }

        @Override
        public void onAdClick(Banner banner, AdEngine engine) {
            // Adman's listener hears the click before the data layer handles it; without data the
            // click is dropped entirely.
            if (engine == currentAdEngine && banner != null) {
                if (db != null) {
                    if (adman.getListener() != null) {
                        adman.getListener().onClick();
                    }
                    db.handleClick(banner, getContext());
                }
            }
        }

        @Override
        public void onAdClick(String bannerId, String sectionName, AdEngine engine) {
            if (engine == currentAdEngine) {
                if (db != null) {
                    ArrayList<Section> sections = db.getSections();
                    Banner banner = null;
                    // Every section is offered notification handling for this id, while the banner
                    // is taken only from the section whose name matches; with several matches the
                    // last one wins.
                    for (Section section : sections) {
                        if (db.handleNotification(admanParams, section, bannerId, getContext())) {

                        }
                        banner = section.getName().equals(sectionName) ? section.getBanner(bannerId) : banner;
                    }

                    if (banner != null) {
                        if (adman.getListener() != null) {
                            adman.getListener().onClick();
                        }
                        db.handleClick(banner, getContext());
                    }
                }
            }
        }

        @Override
        public void onAdStart(Banner banner, Section section, AdEngine engine) {
            if (engine == currentAdEngine && db != null) {
                db.adShowsHandler(banner, getContext());
            }
        }

        @Override
        public void onAdStart(String[] bannerIds, String sectionName, AdEngine engine) {
            if (engine == currentAdEngine && db != null) {
                db.adShowsHandler(bannerIds, sectionName, getContext());
            }
        }

        @Override
        public void onCloseClick(AdEngine engine) {
            if (currentAdEngine == engine) {
                if (adman.getListener() != null) {
                    adman.getListener().onClose();
                }
                // In app-layout mode a close ends the ad; otherwise the engine only collapses and
                // stays started.
                if (admanParams.isUseAppLayout()) {
                    engine.stop();
                    // Engines that report onComplete from stop have done so by now.
                    if (status.isStarted()) {
                        onComplete(engine);
                    }
                } else {
                    engine.collapse();
                }
            }
        }

        @Override
        public void onExpand(int expandWidth, int expandHeight, AdEngine engine) {
        }

        @Override
        public void onCollapse(AdEngine engine) {
        }

        @Override
        public void onStat(List<String> statUrls, AdEngine engine) {
            // Stat URLs are forwarded from any engine, current or not.
            Sender.addStat(statUrls, getContext());
        }

        @Override
        public void onRequestNewAds(AdEngine engine) {
            if (engine == currentAdEngine) {
                // Asks whichever engine handles dataActionLoadCommand to reload; the data that
                // comes back is handled by dataReadyExecutor.
                sendCommand(new DataActionCommand("dataActionLoadCommand", true));
            }
        }
    };

    private AdEngine getAdEngineForSection(Section section) {
        // Engines maps the section type and params to an ad engine type; the first ad engine of
        // that type is returned, or null.
        String adEngineType = Engines.getAdTypeForSection(section.getType(), admanParams);

        for (AdEngine adEngine : adEngines) {
            if (adEngine.getType().equals(adEngineType)) {
                return adEngine;
            }
        }

        return null;
    }

    private void initFinish() {
        // Ready is set even when no banners exist, so a later start is accepted and simply reports
        // onNoAd.
        status.setReady(true);

        if (adman.getListener() != null) {
            if (db != null) {
                ArrayList<Section> sections = db.getSections();
                int bannerTotalCount = 0;
                ArrayList<String> notificationSectionIds = new ArrayList<>();
                for (Section notificationSection : sections) {
                    // Example: sections holding 0, 2 and 1 banners total 3, so onLoadComplete is
                    // reported; sections that are all empty total 0 and report onNoAd.
                    bannerTotalCount += notificationSection.getBannersCount();
                    if (notificationSection instanceof AppwallSection && ((AppwallSection) notificationSection).isHasNotification()) {
                        notificationSectionIds.add(notificationSection.getName());
                    }
                }

                if (bannerTotalCount == 0) {
                    adman.getListener().onNoAd();
                } else {
                    adman.getListener().onLoadComplete();
                }
            } else {
                adman.getListener().onNoAd();
            }
        }
    }

    @Override
    public void destroy() {
        // Guarded so a second destroy does nothing; listeners are detached from the ad engines so
        // their later callbacks no longer reach this object.
        if (!isDestroyed()) {
            super.destroy();

            adman = null;
            admanParams = null;
            status = null;
            db = null;

            for (AdEngine adEngine : adEngines) {
                adEngine.setListener(null);
            }

            adEngines.clear();
            adEngines = null;

            currentAdEngine = null;
        }
    }
}
