package ru.pelraro.android.adman;

import ru.pelraro.android.adman.core.utils.Destroyable;

/**
 * init receives the AdmanParams; start names the section to show.
 */
public interface IAdman extends Destroyable {
    void init(AdmanParams admanParams);

    void load();

    void start(String sectionName);

    void stop();

    void pause();

    void resume();
}
