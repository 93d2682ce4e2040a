/*
 * Requests one Norlenia interstitial on a background thread at construction and hands it to
 * InterstitialActivity on demand. response and isReady are written together on the UI thread, and
 * each loaded ad is shown at most once.
 */
package com.rennovia.i4pic.ad;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.norlenia.activity.InterstitialActivity;
import com.norlenia.ads.AdRequest;
import com.norlenia.request.Banner;
import com.norlenia.view.Options;
import com.rennovia.i4pic.getGender.getGenderDialog;

import java.net.HttpURLConnection;

import unnamed.AdvertisingIdUtils;
import unnamed.BannerHttpRequest;
import unnamed.BannerResponse;

/**
 * The game's Norlenia interstitial: on construction it requests one (targeted by the player's
 * gender and age when entered); isReady turns true when one is loaded, showInterstitial() shows it.
 */
public class norleNiaInterstitial {
	/** The game's Norlenia space id. */
	static final String SPACE_ID = "i4pic_interstitial";

	Activity con;
	public boolean isReady = false;
	private BannerResponse response;

	public norleNiaInterstitial(Activity con) {
		this.con = con;
		AdvertisingIdUtils.startRefresh(con);
		AdRequest.Builder builder = new AdRequest.Builder();
		// Targeting is set only when known: other gender codes, and ages of zero or below, leave
		// that field unset.
		int gender = getGenderDialog.getGenderInt(con);
		if (gender == getGenderDialog.GENDER_MALE) {
			builder.setGender(AdRequest.Gender.MALE);
		} else if (gender == getGenderDialog.GENDER_FEMALE) {
			builder.setGender(AdRequest.Gender.FEMALE);
		}
		int age = getGenderDialog.getAgeInt(con);
		if (age > 0) {
			builder.setAge(age);
		}
		final Options options = new Options();
		options.setP(SPACE_ID);
		options.setFormat(Banner.BANNER_INTERSTITIAL);
		options.setAdRequest(builder.getRequest());
		// The request does network I/O, so it runs off the main thread; the constructor returns at
		// once with isReady still false.
		new Thread(new Runnable() {
			@Override
			public void run() {
				load(options);
			}
		}, "norlenia interstitial load").start();
	}

	private void load(Options options) {
		BannerHttpRequest request = new BannerHttpRequest(con, options.getHttpRequestString(con));
		final BannerResponse loaded = request.loadBanner();
		// Readiness needs HTTP 200, a parsed response and at least one banner. Otherwise only the
		// code is logged, isReady stays false and nothing retries.
		if (request.responseCode == HttpURLConnection.HTTP_OK && loaded != null && !loaded.getBanners().isEmpty()) {
			con.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					response = loaded;
					isReady = true;
				}
			});
		} else {
			Log.d("norlenia", "no interstitial: " + request.responseCode);
		}
	}

	public void showInterstitial() {
		if (isReady) {
			// Cleared before starting the activity, so a second call shows nothing until a new
			// instance loads another ad.
			isReady = false;
			Intent intent = new Intent(con, InterstitialActivity.class);
			intent.putExtra(InterstitialActivity.BANNER_EXTRA, response);
			con.startActivity(intent);
		}
	}
}
