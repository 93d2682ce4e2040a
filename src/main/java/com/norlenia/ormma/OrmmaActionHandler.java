/*
 * A full-screen activity that plays the clip at the url extra in a VideoView on a black frame. It
 * follows the PlayerProperties parcel for autoplay, controls and looping, and finishes at once if
 * either extra is missing. At the end of the clip it restarts when looping; otherwise it closes
 * through the ActivityFinisher. A playback error cancels through the same finisher, and pausing
 * the activity pauses playback.
 */
package com.norlenia.ormma;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.ActivityFinisher;
import unnamed.DismissListener;

/**
 * Plays the audio or video of an ad full screen; finishes when the clip ends or fails.
 */
public class OrmmaActionHandler extends Activity {
	public static final String URL_EXTRA = "url";
	public static final String PLAYER_PROPERTIES_EXTRA = "player_properties";

	private VideoView player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which comes
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String url = getIntent().getStringExtra(URL_EXTRA);
		OrmmaController.PlayerProperties properties = getIntent().getParcelableExtra(PLAYER_PROPERTIES_EXTRA);
		if (url == null || properties == null) {
			finish();
			return;
		}
		final boolean loop = properties.doLoop;
		final DismissListener dismissListener = new ActivityFinisher(this);
		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		player = new VideoView(this);
		layout.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		if (properties.showControl) {
			player.setMediaController(new MediaController(this));
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (loop) {
					player.start();
				} else {
					dismissListener.close();
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				dismissListener.cancel();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener afterward.
				return true;
			}
		});
		player.setVideoURI(Uri.parse(url));
		setContentView(layout);
		if (properties.autoPlay) {
			player.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// player stays null when onCreate returned early because an extra was missing.
		if (player != null) {
			player.pause();
		}
	}
}
