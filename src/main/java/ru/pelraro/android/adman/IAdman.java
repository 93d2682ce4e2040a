package ru.pelraro.android.adman;

import ru.pelraro.android.adman.core.utils.Destroyable;

/**
 * init receives the AdmanParams; start names the banner to run by its id.
 */
public interface IAdman extends Destroyable {
    void init(AdmanParams admanParams);

    void load();

    void start(String bannerId);

    void stop();

    void pause();

    void resume();
}
