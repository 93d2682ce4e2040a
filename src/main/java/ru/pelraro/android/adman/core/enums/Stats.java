/*
 * Two statistic event names: click and playback start.
 */
package ru.pelraro.android.adman.core.enums;

public interface Stats {
	String CLICK = "click";
	String PLAYBACK_STARTED = "playbackStarted";
}
