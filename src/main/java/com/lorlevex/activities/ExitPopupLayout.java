/*
 * Builds the exit confirmation view in code: a dark-gray vertical column holding a white title,
 * the question, and a row of two equal-width buttons. Each button looks up the interstitial
 * registered under appKey and, if one exists, reports the choice to it, then finishes the hosting
 * activity. Yes also finishes the parent activity that LorleVexExitPopup holds. Every view gets an
 * id from Config.
 */
package com.lorlevex.activities;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlevex.LMInterstitial;
import com.lorlevex.LorleVex;
import com.lorlevex.utilites.Utilities;
import com.lorlevex.widget.LorleVexExitPopup;

/**
 * Builds the exit popup: a title, the question and the Yes and No buttons. Yes tells the
 * interstitial of the app key and finishes the popup and the activity that opened it; No tells
 * it and closes the popup only.
 */
class ExitPopupLayout {

	private static final String LOG_TAG = ExitPopupLayout.class.getSimpleName();
	private static final String TXT_TITLE = "Exit";
	private static final String TXT_QUESTION = "Do you really want to exit?";
	private static final String TXT_YES = "Yes";
	private static final String TXT_NO = "No";

	static LinearLayout getView(final Activity activity, final String appKey) {
		Utilities.log(LOG_TAG, "getView", false);
		LinearLayout popup = new LinearLayout(activity);
		popup.setId(Config.ID_EXIT_POPUP);
		popup.setOrientation(LinearLayout.VERTICAL);
		popup.setGravity(Gravity.CENTER_HORIZONTAL);
		// The padding is in raw pixels, not dp.
		popup.setPadding(20, 20, 20, 20);
		popup.setBackgroundColor(Color.DKGRAY);

		TextView title = new TextView(activity);
		title.setId(Config.ID_EXIT_TITLE);
		title.setText(TXT_TITLE);
		// The size 20 is in sp, the default unit of setTextSize.
		title.setTextSize(20);
		title.setTextColor(Color.WHITE);
		popup.addView(title);

		TextView text = new TextView(activity);
		text.setId(Config.ID_EXIT_TEXT);
		text.setText(TXT_QUESTION);
		text.setTextColor(Color.WHITE);
		text.setPadding(0, 10, 0, 10);
		popup.addView(text);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		popup.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		Button yes = new Button(activity);
		yes.setId(Config.ID_EXIT_YES);
		yes.setText(TXT_YES);
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The interstitial is looked up at click time, and a null result (nothing
				// registered for appKey) is skipped.
				LMInterstitial interstitial = LorleVex.getInstance(activity).getInterstitialByAppKey(appKey);
				if (interstitial != null) {
					interstitial.onExitYesClicked();
				}
				// The popup finishes first, then the parent; finishParentActivity does nothing
				// when no parent is held.
				activity.finish();
				LorleVexExitPopup.finishParentActivity();
			}
		});
		// Width 0 with weight 1 on both buttons splits the row evenly between them.
		buttons.addView(yes, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		Button no = new Button(activity);
		no.setId(Config.ID_EXIT_NO);
		no.setText(TXT_NO);
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LMInterstitial interstitial = LorleVex.getInstance(activity).getInterstitialByAppKey(appKey);
				if (interstitial != null) {
					interstitial.onExitNoClicked();
				}
				// The parent activity is left running; only the popup closes.
				activity.finish();
			}
		});
		buttons.addView(no, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		return popup;
	}
}
