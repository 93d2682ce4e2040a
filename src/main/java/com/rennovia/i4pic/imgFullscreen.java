/*
 * Shows an asset image in a full-screen overlay of MyActivity1. The show method makes fullMain
 * visible, decodes "img/"+image from assets into imgfull and plays drop_down on fullMai1. A tap on
 * the overlay plays up_down and hides fullMain only when that animation ends.
 */
package com.rennovia.i4pic;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class imgFullscreen{
	MyActivity1 con;
	public imgFullscreen(MyActivity1 con){
		this.con = con;
	}
	
	public void show(String image){
		
		con.findViewById(R.id.fullMain).setVisibility(View.VISIBLE);
		// The click listener is set again on every show, replacing the earlier one.
		con.findViewById(R.id.fullMain).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(con, R.anim.up_down);
				animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {}
					public void onAnimationRepeat(Animation animation) {}
					// Hiding waits for the end of the animation so the exit motion stays visible.
					public void onAnimationEnd(Animation animation) {
						con.findViewById(R.id.fullMain).setVisibility(View.GONE);
					}
				});
				con.findViewById(R.id.fullMai1).startAnimation(animation);
			}
		});

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// A sample size of 1 decodes at full resolution.
		options.inSampleSize = 1;
		// try-with-resources closes the asset stream. If the asset is missing, the stack trace is
		// printed and imgfull keeps its previous bitmap.
		try (InputStream in = con.getAssets().open("img/"+image)) {
			((ImageView)con.findViewById(R.id.imgfull)).setImageBitmap(BitmapFactory.decodeStream(in, new Rect(), options));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Animation animation = AnimationUtils.loadAnimation(con, R.anim.drop_down);
		con.findViewById(R.id.fullMai1).startAnimation(animation);
	}
	

}
