package com.tapjoy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Plain stand-in for the Tapjoy offer wall's screen: it only says what it is. */
public class TapjoyOfferWallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Offer wall (stand-in): no offers here");
        setContentView(text);
    }
}
