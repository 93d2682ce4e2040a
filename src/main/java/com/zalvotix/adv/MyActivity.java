/*
 * Demo host for a banner. On first creation it builds one shared AdvBanner and starts loading it
 * into the fragment container. The button starts another load, and the AdvApiListener callbacks
 * show the banner once it has loaded.
 */
package com.zalvotix.adv;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.zalvotix.adv.listeners.AdvApiListener;

public class MyActivity extends FragmentActivity implements AdvApiListener {

    /**
     * Static, so the banner outlives activity recreation such as rotation; it is created and first
     * loaded only while this field is still null.
     */
    private static AdvBanner banner = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        if (banner == null) {
            banner = new AdvBanner(getApplicationContext());
            banner.startLoadingBanner(this, this, "test_dev", R.id.fragment);
        }

        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                banner.startLoadingBanner(MyActivity.this, MyActivity.this, "test_dev");

            }
        });
    }

    public void bannerLoaded() {
        banner.showBanner(this);
    }

    public void bannerClosed() {

    }

}
