/*
 * Activity that displays the exit popup view from ExitPopupLayout for the app key in its intent.
 * Pressing back closes the popup and also its parent activity through LorleVexExitPopup.
 */
package com.lorlevex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.lorlevex.utilites.Utilities;
import com.lorlevex.widget.LorleVexExitPopup;

public final class LorleVexExitPopupActivity extends Activity {

	private static final String LOG_TAG = LorleVexExitPopupActivity.class.getSimpleName();

	private LinearLayout mLayout;
    private String mAppKey;
	
	public final void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		Utilities.log(LOG_TAG, "onCreate", false);
		
        Bundle extras = getIntent().getExtras(); 
		if (extras != null ) {
			mAppKey = extras.getString("app_key");
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The view is built once per instance.
        if (mLayout == null) {
            mLayout = ExitPopupLayout.getView(this, mAppKey);
        }
        setContentView(mLayout);
	}
	
	@Override
    public void onBackPressed() {
		finish();
		// Back closes both this popup and the activity that opened it.
		LorleVexExitPopup.finishParentActivity();
    }
}
