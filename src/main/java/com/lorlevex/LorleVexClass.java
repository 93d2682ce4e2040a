/*
 * Connects the shared LorleVex manager to a Unity game: static methods send named messages to the
 * Unity object "LorleVex", and instance methods store margins given as text. Create an instance
 * before using the instance methods, so that the manager singleton exists.
 */
package com.lorlevex;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorlevex.utilites.Utilities;
import com.unity3d.player.UnityPlayer;

/* Class to be used by UNITY framework*/
public class LorleVexClass {
	private Activity mActivity;
	private LorleVex lorleVex;
	private Dialog webViewDialog;
	
	private int leftMargin = 0;
	private int topMargin = 0;
	private int rightMargin = 0;
	private int bottomMargin = 0;
	
	/**
	 * This method create new instance of LorleVexClass
	 * 
	 * @param activity
	 */
	public LorleVexClass(Activity activity) {
		
		mActivity = activity;
		// Creates the manager on first use; later getInstance calls return this same object.
		lorleVex = LorleVex.getInstance(mActivity);
	}
	
	
	private void setWebViewSettings(WebView wv) {
		WebSettings webViewSettings = wv.getSettings();
		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webViewSettings.setUseWideViewPort(true);
		webViewSettings.setSupportZoom(true);
		webViewSettings.setBuiltInZoomControls(true);

		wv.setInitialScale(1);
	}

	
	
	public static void resumeGame()
	{
		UnityPlayer.UnitySendMessage("LorleVex", "ResumeGame", "");
	}
	
	public static void preloadSuccess()
	{
		// LMInterstitial.onLoadSuccessfull calls this when the app is a Unity project.
		UnityPlayer.UnitySendMessage("LorleVex", "PreloadSuccess", "");
	}

	private int getStartColor(float alpha, float rColor, float gColor, float bColor) {
		// Each channel is a fraction from 0 to 1, scaled to 0–255 and truncated; for example, an
		// alpha of 0.5 gives 127.
		return Color.argb((int) (255 * alpha), (int) (255 * rColor), (int) (255 * gColor), (int) (255 * bColor));
	}

	public void setMargins(String leftRight, String topBottom)
	{
		Utilities.log("Unity", "Margins: leftright=" + leftRight + " topbottom=" + topBottom, false);
    	// Non-numeric text such as "10px" throws NumberFormatException; "12" sets both left and
    	// right to 12.
    	leftMargin = Integer.valueOf(leftRight);
		rightMargin = Integer.valueOf(leftRight);
		topMargin = Integer.valueOf(topBottom);
		bottomMargin = Integer.valueOf(topBottom);
		
		Utilities.log("Unity", "Margins2: leftright=" + leftRight + " topbottom=" + topBottom, false);
	}
	
   	public void setAppKey(final String apiKey)
	{
		// When called off the UI thread, the log runs later, after this method returns.
		mActivity.runOnUiThread(new Runnable() 
		{
        	@Override
            public void run() 
        	{	
        		Utilities.log("Unity", "set app key = " + apiKey, false);
			}
		});
	}
}
