package com.norlenia.view;

/**
 * A view that wraps a banner layout and decides itself when the banner is shown.
 */
public interface WrapperListener {

	/** The rotate animation of the next banner starts. */
	void onMadAnimationStart();

	/** The banner has something to show (true) or nothing (false). */
	void onShowableChanged(boolean showable);
}
