package ru.pelraro.android.adman.core.engines;

/**
 * Shows a loaded ad in the view it was given (core.factories.EnginesFactory picks the engine for
 * an ad): start adds the ad's views, destroy takes them away again.
 */
public interface ActivityAdEngine {
    void start();

    void destroy();
}
