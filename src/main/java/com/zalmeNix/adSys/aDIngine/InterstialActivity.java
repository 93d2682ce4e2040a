/*
 * Full-screen activity that shows the banner file saved in app-private storage. A tap on
 * backgroundL opens the offer's link with ACTION_VIEW, and close finishes the activity. On
 * creation it stores the current time under appId+"_time" in package-named prefs.
 * chekOfferEvalible compares this time with the offer's timeInterval to hold the offer back.
 */
package com.zalmeNix.adSys.aDIngine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import com.zalmeNix.adSys.R;

public class InterstialActivity extends Activity {

	Activity con = this;
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.interstial_layout_);
		    // The transition is applied at creation, so the zoom animation plays as the activity
		    // opens.
		    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		    
		    // Final so the click listener can capture it.
		    final String link = getIntent().getStringExtra("link");
		    setStartTime();
		    findViewById(R.id.backgroundL).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Uri address = Uri.parse(link);
			         Intent openlink = new Intent(Intent.ACTION_VIEW, address);
			         startActivity(openlink);				
					
				}
			});
		    
		    findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		    
            setImagePre(1);
            
    }
   
    private void setStartTime() {
    	String appId = getIntent().getStringExtra("appId");
		SharedPreferences prefs = con.getSharedPreferences(con.getPackageName(), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes the timestamp synchronously, so a later offer check sees it.
		editor.putLong(appId+"_time", System.currentTimeMillis());
		editor.commit();
	}

	void setImagePre(int sampleSize){
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = false;
    	options.inSampleSize = sampleSize;
		// The image is read from the file LoadImage saved under banerImageName. Any failure,
		// including a missing file, prints the trace and leaves the layout's default image.
		try (InputStream in = openFileInput(Interstial.banerImageName)) {
			((ImageView)findViewById(R.id.imageBaner)).setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			e.printStackTrace();
		}
}
}
