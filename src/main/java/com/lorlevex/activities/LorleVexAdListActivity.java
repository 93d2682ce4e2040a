/*
 * Activity that shows the ad list ("inbox") for an app key and reports its visibility to that
 * key's interstitial. onCreate resolves the interstitial and builds the layout. onResume reports
 * the show once and asks the inbox page to initialize. The close button, back key and restart each
 * report onAdsHide before finishing, and onDestroy resumes a Unity game.
 */
package com.lorlevex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lorlevex.LMInterstitial;
import com.lorlevex.LorleVex;
import com.lorlevex.LorleVexClass;
import com.lorlevex.utilites.Utilities;

public final class LorleVexAdListActivity extends Activity {

    private static final String LOG_TAG = LorleVexAdListActivity.class.getSimpleName();
    private String appKey;
    /**
     * Makes onAdsShow fire only on this instance's first resume, not on later ones.
     */
    private boolean mIsShowFirstTime = true;
    private LMInterstitial mLMInterstitial = null;

    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Utilities.log(LOG_TAG, "onCreate ", false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appKey = extras.getString("app_key");
        }
        // Can be null, for example with no app key. Every later use is guarded by a null check.
        mLMInterstitial = LorleVex.getInstance(this).getInterstitialByAppKey(appKey);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout inbox = new AdListLayoutBuilder(this, appKey).getInbox();
        setContentView(inbox);
        ImageButton closeButton = (ImageButton) findViewById(Config.ID_BTN_CLOSE_LIST);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mLMInterstitial != null) {
                    mLMInterstitial.onAdsHide(mLMInterstitial);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

        if (mLMInterstitial != null) {
            mLMInterstitial.onAdsHide(mLMInterstitial);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Utilities.log(LOG_TAG, "onDestroy", false);
        super.onDestroy();
        // Resumes the game only in Unity builds.
        if (Utilities.isUnityProject()) {
            LorleVexClass.resumeGame();
        }
    }

    @Override
    protected void onResume() {
        Utilities.log(LOG_TAG, "onResume", false);
        super.onResume();
        if (mLMInterstitial != null) {
            if (mIsShowFirstTime) {
                mLMInterstitial.onAdsShow();
                mIsShowFirstTime = false;
            }
            // Runs lorlevex.initialize() in the interstitial's inbox WebView on every resume, not
            // just the first.
            WebView webView = mLMInterstitial.getInboxWebView();
            Utilities.log(LOG_TAG, "JavaScript Call initialize", false);
            webView.loadUrl("javascript:lorlevex.initialize()");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (mLMInterstitial != null) {
            mLMInterstitial.onAdsHide(mLMInterstitial);
        }
        // A restart counts as closing: hide is reported, then the activity finishes.
        finish();
    }
}
