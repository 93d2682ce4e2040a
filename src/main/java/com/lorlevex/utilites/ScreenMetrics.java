package com.lorlevex.utilites;

import android.content.Context;

/**
 * Sizes of the SDK's screens in pixels, from sizes in dp and the screen density.
 */
public final class ScreenMetrics {

	private static final int HEADER_HEIGHT_DP = 50;
	private static final int FOOTER_BUTTONS_HEIGHT_DP = 40;
	private static final int BTN_CLOSE_HEIGHT_DP = 40;

	private static ScreenMetrics instance;

	private ScreenMetrics() {
	}

	public static synchronized ScreenMetrics getInstance() {
		if (instance == null) {
			instance = new ScreenMetrics();
		}
		return instance;
	}

	/** Height of the ad browser's header and footer. */
	public int getHeaderHeight(Context context) {
		return toPixels(context, HEADER_HEIGHT_DP);
	}

	/** Side of the square footer buttons. */
	public int getFooterButtonsHeight(Context context) {
		return toPixels(context, FOOTER_BUTTONS_HEIGHT_DP);
	}

	/** Side of the square close button over the inbox. */
	public int getBtnCloseHeight(Context context) {
		return toPixels(context, BTN_CLOSE_HEIGHT_DP);
	}

	private int toPixels(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
