/*
 * Demo activity that creates an interstitial ad object, attaches three callbacks to it, and
 * reports what happens with toasts. When the ad becomes ready it is shown at once. Once shown, a
 * toast displays its app id. On a load failure, a toast displays the error code.
 */
package com.zalmeNix.adSys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.zalmeNix.adSys.aDIngine.Interstial;
import com.zalmeNix.adSys.aDIngine.onLoadErrorListener;
import com.zalmeNix.adSys.aDIngine.onReadyListener;
import com.zalmeNix.adSys.aDIngine.onShowAdListener;

public class MyActivity extends Activity {
    Interstial interstial;
    /**
     * Keeps the activity reachable inside the anonymous listeners below, where "this" would mean
     * the listener itself.
     */
    Activity con= this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        interstial =new Interstial(this);
        // show the ad as soon as it has loaded
        interstial.setOnReadyListener(new onReadyListener() {
            @Override
            public void onReady() {
                interstial.showAD();
            }
        });
        interstial.setOnShowAdListener(new onShowAdListener() {
            @Override
            public void onShowAd(String appId) {
                Toast.makeText(con,"showed appId"+appId,Toast.LENGTH_LONG).show();
            }
        });
        interstial.setOnLoadErrorListener(new onLoadErrorListener() {
            @Override
            public void onError(String errorCode) {

                Toast.makeText(con,"download error. "+errorCode,Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Shows the ad only when isReady is true, so a call made before loading finishes does nothing.
     */
    void shoAD(){
        if(interstial.isReady)
            interstial.showAD();
    }



}
