/*
 * Offers a paid letter hint through dialogs built on the shared dialog layout. The constructor
 * only attaches a click listener to the activity's hint view, and each click builds a new
 * cancelable dialog that quotes the hint price. OK compares the coin balance with that price. It
 * then either asks the game panel for a letter hint or opens the no-coins dialog, whose OK asks
 * for offers through the activity's TJ object. updateBalance writes the current coin count into
 * the top balance view.
 */
package com.rennovia.i4pic.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennovia.i4pic.MyActivity1;
import com.rennovia.i4pic.R;
import com.rennovia.i4pic.coins;

public class dialogsHintWord {

	MyActivity1 con;

	public dialogsHintWord(MyActivity1 c) {
		super();
		con = c;

		showHintDialog_desc();
	}

	// hint letters
	void showHintDialog_desc() {
		con.findViewById(R.id.hint_descraption).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(con,
								R.style.FullHeightDialog);

						LayoutInflater inflater = con.getLayoutInflater();
						View view = inflater.inflate(R.layout.dialog, null);

						dialog.setContentView(view);

						TextView body = (TextView) dialog
								.findViewById(R.id.body_text);
						body.setText(String
								.format(con.getResources().getString(
										R.string.hint_show_word),
										coins.HINT_SHOW_CHAR_PRICE));
						TextView title = (TextView) dialog
								.findViewById(R.id.title_dialog);
						title.setText(con.getResources().getString(
								R.string.hint_show_word_title));

						dialog.setCancelable(true);

						dialog.findViewById(R.id.dialog_ok).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.cancel();
										// A balance exactly equal to the price is enough to get
										// the hint. No coins are taken in this method.
										if (coins.getCoins(con) >= coins.HINT_SHOW_CHAR_PRICE) {
											con.panel1.showLetterHint();
										} else {
											showNoCoinDialog(con);
										}
									}
								});
						dialog.findViewById(R.id.dialog_cancel)
								.setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.cancel();
											}
										});
						dialog.show();
					}
				});
	}

	static public void updateBalance(Activity con) {
		TextView vBalance = (TextView) con.findViewById(R.id.balance_top);
		// Prefixing an empty string turns the int into text, so setText gets a CharSequence rather
		// than an int resource id.
		vBalance.setText("" + coins.getCoins(con));
	}

	public static void showNoCoinDialog(final MyActivity1 con) {
		final Dialog dialog = new Dialog(con, R.style.FullHeightDialog);

		LayoutInflater inflater = con.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog, null);

		dialog.setContentView(view);

		dialog.setCancelable(true);

		TextView title = (TextView) dialog.findViewById(R.id.title_dialog);
		title.setText(con.getResources().getString(R.string.hint_no_money));
		TextView body = (TextView) dialog.findViewById(R.id.body_text);
		body.setText(con.getResources().getString(R.string.hint_earn_money));

		dialog.findViewById(R.id.dialog_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Offers are requested before this dialog closes; the cancel button only
						// closes it.
						con.TJ.askOffers();
						dialog.cancel();
					}
				});
		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		dialog.show();
	}

}
