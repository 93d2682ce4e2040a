package ru.pelraro.android.adman;

/**
 * Callbacks of an Adman view to its host. Set it with Adman.setListener after Adman.init.
 */
public interface AdmanListener {
    /** Data and images are loaded: a section can be started. */
    void onLoadComplete();

    /** The slot has no ads, or the started section has none. */
    void onNoAd();

    /** The data could not be loaded. */
    void onLoadError();

    /** The running ad failed. */
    void onError();

    /** The running ad ended. */
    void onComplete();

    void onClick();

    void onClose();
}
