package com.rennovia.i4pic.ad;

import android.app.Activity;
import android.widget.Toast;

import com.rennovia.i4pic.R;
import com.rennovia.i4pic.coins;
import com.rennovia.i4pic.dialogs.dialogsHintWord;
import com.tapjoy.TapjoyOfferWall;

/**
 * Coins from the Tapjoy offer wall: askOffers() opens the wall; onResume() credits the points
 * earned there as coins, once.
 */
public class tapJoyEarn {
	/** The game's Tapjoy app id. */
	static final String TAPJOY_APP_ID = "i4pic";

	Activity con;
	TapjoyOfferWall wall;

	public tapJoyEarn(Activity con) {
		this.con = con;
		wall = TapjoyOfferWall.connect(con, TAPJOY_APP_ID);
	}

	public void askOffers() {
		wall.showOffers(con);
	}

	/**
	 * Asks the wall for the points earned; spends them there first, so that they count once, then
	 * adds them to the coins and tells the player.
	 */
	public void onResume() {
		wall.getPoints(new TapjoyOfferWall.PointsListener() {
			@Override
			public void onPoints(final int points) {
				if (points <= 0) return;
				wall.spendPoints(points, new TapjoyOfferWall.PointsListener() {
					@Override
					public void onPoints(int balance) {
						coins.addCoins(con, points);
						dialogsHintWord.updateBalance(con);
						Toast.makeText(con, String.format(con.getResources().getString(R.string.you_earned), points),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onError(String reason) {
						connectionError();
					}
				});
			}

			@Override
			public void onError(String reason) {
				connectionError();
			}
		});
	}

	void connectionError() {
		Toast.makeText(con, con.getResources().getString(R.string.error_connection), Toast.LENGTH_LONG).show();
	}
}
