/*
 * Holds three independent flags (ready, paused and started) with a getter and setter for each,
 * plus a reset that clears them all to false.
 */
package ru.pelraro.android.adman.core.utils;

public class AdmanStatus {
    private boolean isReady;
    private boolean isPaused;
    private boolean isStarted;

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Restores the state a new instance starts with.
     */
    public void reset() {
        isReady = false;
        isPaused = false;
        isStarted = false;
    }

    public void setPaused(boolean paused) {
        this.isPaused = paused;
    }

    public void setReady(boolean ready) {
        this.isReady = ready;
    }

    public void setStarted(boolean started) {
        this.isStarted = started;
    }
}
