package com.rennovia.i4pic.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.rennovia.i4pic.R;

import ru.pelraro.android.adman.AdFormat;
import ru.pelraro.android.adman.Adman;
import ru.pelraro.android.adman.AdmanListener;
import ru.pelraro.android.adman.AdmanParams;

/**
 * The board's banner: an Adman view in the "banner" container of the main layout, showing the
 * game's slot as a native standard banner once it has loaded.
 */
public class mail_ru_banner {
    public static final int SLOT_ID = 6590;
    private Adman adman;

    public mail_ru_banner(Activity activity) {
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.banner);
        adman = new Adman(activity);
        container.addView(adman, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        AdmanParams params = new AdmanParams(SLOT_ID);
        params.addFormat(AdFormat.STANDARD_320x50);
        params.setUseNativeAds(true);
        adman.init(params);
        // after init: init clears the listener
        adman.setListener(new AdmanListener() {
            public void onLoadComplete() {
                adman.start(AdFormat.STANDARD_320x50);
            }

            public void onNoAd() {
            }

            public void onLoadError() {
            }

            public void onError() {
            }

            public void onComplete() {
            }

            public void onClick() {
            }

            public void onClose() {
            }
        });
        adman.load();
    }

    public void onResume() {
        adman.resume();
    }

    public void onPause() {
        adman.pause();
    }

    public void onDestroy() {
        adman.destroy();
    }
}
