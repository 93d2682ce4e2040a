/*
 * Rewards a finished level and shows a congratulation dialog that cannot be cancelled, as soon as
 * the class is constructed. The constructor stores the activity and calls showDialog. That method
 * logs the level, adds the level bonus coins, fills the shared dialog layout with its title and
 * body, and hides its cancel button. Pressing OK saves the next level number and closes the
 * dialog. It then starts a fresh MyActivity1 and finishes the current one, showing at most one
 * interstitial on the way.
 */
package com.rennovia.i4pic.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennovia.i4pic.MyActivity1;
import com.rennovia.i4pic.R;
import com.rennovia.i4pic.ad.flurryAnalitics;
import com.rennovia.i4pic.coins;
import com.rennovia.i4pic.readXmlAs;

public class dialogCongratulation {

	MyActivity1  con;

	public dialogCongratulation(MyActivity1 c) {
		super();
		con = c;

		showDialog();
	}

	void showDialog() {
		
		// The logged event name joins the word and the level id with an underscore, so word "cat"
		// at level 3 gives "cat_3".
		flurryAnalitics.LevelFinishedLog(con.word+"_"+con.levelID);  

		coins.addCoins(con, coins.LEVEL_BONUS);

		final Dialog dialog = new Dialog(con, R.style.FullHeightDialog);

		LayoutInflater inflater = con.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog, null);

		dialog.setContentView(view);
		// Because the dialog cannot be cancelled, the OK button is the only way on to the next
		// level.
		dialog.setCancelable(false);

		TextView title = (TextView) dialog.findViewById(R.id.title_dialog);
		title.setText(con.getResources().getString(R.string.cong_title));

		// isLast returns false, so the new-level text is used here and the OK button below stays
		// visible.
		if (isLast()) {
			TextView v = (TextView) dialog.findViewById(R.id.body_text);
			v.setText(con.getResources().getString(R.string.cong_text_win));
		} else {
			TextView v = (TextView) dialog.findViewById(R.id.body_text);
			v.setText(con.getResources().getString(R.string.cong_newlevel_text));
		}

		if (isLast())
			dialog.findViewById(R.id.dialog_ok).setVisibility(View.GONE);

		Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);
		dialog_ok.setText(con.getResources().getString(R.string.ok));

		dialog.findViewById(R.id.dialog_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sharedPrefs = PreferenceManager
								.getDefaultSharedPreferences(con);
						SharedPreferences.Editor spe = sharedPrefs.edit();
						// Progress is stored per folder name: with folder "en" and levelID 4, the
						// key "levelID_en" is set to 5.
						spe.putInt("levelID"+"_"+
								readXmlAs.getFolderName(), con.levelID + 1);
						spe.commit();

						dialog.cancel();

						// show Ads and start another level
						if (con.norlenia != null && con.norlenia.isReady && readXmlAs.getFolderName().equals("ru")) {
							flurryAnalitics.adShowed("norlenia");
							
							// show Norlenia interstitial
							con.startActivity(new Intent(con, MyActivity1.class));
							con.norlenia.showInterstitial();
							con.finish();
						}else if (con.AlexInterstial  != null && con.AlexInterstial.isReady) {
							flurryAnalitics.adShowed("AlexInterstial");
							
							// show interstitial after a short delay
							con.startActivity(new Intent(con, MyActivity1.class));
							 // The new activity is started first. The ad is shown 400 ms later on
							 // this thread's looper, and only then is this activity finished.
							 new Handler().postDelayed(new Runnable() {
						            @Override
						            public void run() {
						          
						            	con.AlexInterstial.showAD();
						            	con.finish();
						            }
						        }, 400);
						} else {
							con.startActivity(new Intent(con, MyActivity1.class));
							con.finish();
						}
					}
				});
		dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);

		dialog.show();
	}

	private boolean isLast() {
		return false;
	}
}
