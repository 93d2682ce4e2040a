/*
 * Contract for objects that can be torn down and can report whether they were.
 */
package ru.pelraro.android.adman.core.utils;

public interface Destroyable {
    public void destroy();
    public boolean isDestroyed();
}
