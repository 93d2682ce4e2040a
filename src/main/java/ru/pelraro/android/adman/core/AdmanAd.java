/*
 * Declares one operation, load, for implementers to provide.
 */
package ru.pelraro.android.adman.core;

public interface AdmanAd {
	void load();
}
