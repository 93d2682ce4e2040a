/*
 * Shows one level, chosen by the index saved in default SharedPreferences for the current folder,
 * or a "level out" dialog screen once that index reaches the word count. For a playable level,
 * onCreate builds the main layout and its helpers, then initAD creates the ad objects. Moving
 * between levels writes the new index back under the same key and restarts this activity, so
 * levelID stays fixed for the life of each instance. Lifecycle callbacks pass on to the helpers
 * made here, null-checked because the level-out branch never creates them.
 */
package com.rennovia.i4pic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalmeNix.adSys.aDIngine.Interstial;
import com.rennovia.i4pic.ad.advertiseBox;
import com.rennovia.i4pic.ad.flurryAnalitics;
import com.rennovia.i4pic.ad.norleNiaInterstitial;
import com.rennovia.i4pic.ad.mail_ru_banner;
import com.rennovia.i4pic.ad.tapJoyEarn;
import com.rennovia.i4pic.dialogs.dialogsHintWord;
import com.rennovia.i4pic.getGender.getGenderDialog;

public class MyActivity1 extends FragmentActivity {
    /**
     * Outer reference for the anonymous listeners and runnables below, where a bare this would be
     * the inner object.
     */
    public MyActivity1 con = this;
    public String letters ="";
    public String word = "";
    public panel panel1;
    public imgFullscreen imgFullscreen1;
    public mail_ru_banner mail_ru;
    public tapJoyEarn TJ;
    flurryAnalitics fl;
    /**
     * Stays -1 until onCreate reads the saved index.
     */
    public int levelID = -1;
    /**
     * Interstitial objects are built on levels where (levelID+1) is a multiple of this. For
     * example, levelID 8 gives 9 % 9 == 0, so ads load, while levelID 9 gives 10 % 9 == 1, so they
     * don't.
     */
    public final int showEvery = 9;
    public Interstial AlexInterstial;
    public norleNiaInterstitial norlenia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
           
            new getGenderDialog(this);
            imgFullscreen1 = new imgFullscreen(this);
            fl = new flurryAnalitics(this);
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
    		// The key joins "levelID_" with the folder name, so each folder keeps its own
    		// progress. A first run gets 0.
    		levelID = sharedPrefs.getInt("levelID_"+readXmlAs.getFolderName(), 0);
    		Log.d("levelID", "levelID="+levelID);
    		
    		// With 50 words, indexes 0 to 49 are played and 50 or more shows the out screen. In
    		// that branch mail_ru, TJ and panel1 stay null.
    		if (levelID >= setLevel.getWordCount(this)){
    			// The theme must be set before setContentView for the dialog style to apply.
    			setTheme(R.style.dialog);
    			setContentView(R.layout.dialog_level_out);
    			findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
    		} else {
    			setContentView(R.layout.main);	
    			mail_ru = new mail_ru_banner(this);
                dialogsHintWord.updateBalance(con);
                con.findViewById(R.id.balance_top).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TJ != null){
                            TJ.askOffers();
                        }
                    }
                });
                // These need views from R.layout.main, so they run only after setContentView. The
                // ad setup runs last.
                new setLevel(con, levelID);
                new dialogsHintWord(con); // hint word dialog
                panel1 = new panel(con);
                initAD();
    		}
    	}
    
    private void initAD() {
        // Above API level 10, TJ is created at once. The interstitial objects are created only on
        // every ninth level, and each creation is timed in the log.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
            TJ = new tapJoyEarn(con);
            // Only levelID values 8, 17, 26 and so on pass this check.
            if ((con.levelID+1)%showEvery == 0){
                long timeStart = System.currentTimeMillis();
                norlenia = new norleNiaInterstitial(con);
                Log.d("adTime","norlenia="+(System.currentTimeMillis() - timeStart));
                timeStart = System.currentTimeMillis();
                Log.d("adTime","ivego="+(System.currentTimeMillis() - timeStart));

                timeStart = System.currentTimeMillis();

                AlexInterstial = new Interstial(con); //make loading offer in another thread

                Log.d("adTime","adBuddis="+(System.currentTimeMillis() - timeStart));

            }
        } else {
            // On older versions creation is delayed by 300 ms. Interstial is then created on every
            // level, and norlenia only on every ninth.
            Handler handler = new Handler();
            // The Handler is created on the thread running onCreate, so the delayed run happens on
            // that same thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TJ = new tapJoyEarn(con);
                    AlexInterstial = new Interstial(con);

                    if ((con.levelID+1)%showEvery == 0){
                        norlenia = new norleNiaInterstitial(con);
                    }


                }
            }, 300);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key opens advertiseBox each time it is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new advertiseBox(this);
        }
        // Back is consumed, so it never finishes the activity. It only opens advertiseBox. Other
        // keys (volume and the rest) keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    	    @Override
    	public void onResume() {
    		super.onResume();
    		// Both are null on the level-out screen, so each must be checked.
    		if (mail_ru != null)
    		mail_ru.onResume();
    		if (TJ != null)
    		TJ.onResume();
    	}
    	
    	@Override
        public void onPause() {
            // mail_ru is paused before the activity's own pause.
            if (mail_ru != null) mail_ru.onPause();
            super.onPause();
        }
    	
    	@Override
    	public void onStart() {
    	    super.onStart();
    	    if (fl != null) fl.onStart();
    	}

    	@Override
    	public void onStop() {
    	    super.onStop();
    	    if (fl != null) fl.onStop();
    	}
    	
    /**
     * Reveals the next and previous buttons. Each one saves a new index and restarts this
     * activity.
     */
    void next2() {
        findViewById(R.id.next2).setVisibility(View.VISIBLE);

        findViewById(R.id.next2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // view the next level
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // No upper limit is applied here. An index past the last word is caught by
                // onCreate's word-count check, which then shows the level-out screen.
                editor.putInt("levelID_" + readXmlAs.getFolderName(), (con.levelID + 1));
                // commit writes synchronously, so the new instance reads the updated index in its
                // onCreate.
                editor.commit();

                Intent nextActivity = new Intent(con, MyActivity1.class);
                con.startActivity(nextActivity);
                // Finishing keeps the back stack at one level screen.
                con.finish();
            }
        });
        findViewById(R.id.prev2).setVisibility(View.VISIBLE);
        findViewById(R.id.prev2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // view the previous level
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Clamped at zero: from levelID 0 the saved value stays 0.
                editor.putInt("levelID_" + readXmlAs.getFolderName(), Math.max(con.levelID - 1, 0));
                editor.commit();

                Intent nextActivity = new Intent(con, MyActivity1.class);
                con.startActivity(nextActivity);
                con.finish();
            }
        });
    }
    
    @Override
    public void onDestroy() {
    	// The level-out layout may not contain these image views, so each lookup is checked before
    	// its bitmap is replaced.
    	if (findViewById(R.id.img1) != null)
    	((ImageView)findViewById(R.id.img1)).setImageBitmap(BitmapFactory.decodeFile(null));
    	if (findViewById(R.id.img2) != null)
    	((ImageView)findViewById(R.id.img2)).setImageBitmap(BitmapFactory.decodeFile(null));
    	if (findViewById(R.id.img3) != null)
    	((ImageView)findViewById(R.id.img3)).setImageBitmap(BitmapFactory.decodeFile(null));
    	if (findViewById(R.id.img4) != null)
    	((ImageView)findViewById(R.id.img4)).setImageBitmap(BitmapFactory.decodeFile(null));	
    	if (mail_ru != null)
		mail_ru.onDestroy();
    	// Cleanup happens first, with gc requested before super.onDestroy.
    	System.gc();
    	super.onDestroy();
    }
}
