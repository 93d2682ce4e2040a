package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the Tapjoy offer wall (an ad service, not rebuilt), with only what the game's
 * tapJoyEarn calls. The wall keeps the user's point balance; a user earns points by completing
 * offers, which no stand-in does: the balance stays 0 unless a test's own call to award() puts
 * points there. Answers come on the main thread; without a network connection the wall can't be
 * reached and every call answers onError.
 */
public class TapjoyOfferWall {

    /** The answer of getPoints and spendPoints: the balance, or why the wall couldn't answer. */
    public interface PointsListener {
        void onPoints(int balance);

        void onError(String reason);
    }

    private static int balance = 0;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private TapjoyOfferWall(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Connects the app with its Tapjoy app id. */
    public static TapjoyOfferWall connect(Context context, String appId) {
        return new TapjoyOfferWall(context);
    }

    /** A test's own call: the points a completed offer earns. */
    public static void award(int points) {
        balance += points;
    }

    /** Opens the offer wall's screen over the activity. */
    public void showOffers(Activity activity) {
        activity.startActivity(new Intent(activity, TapjoyOfferWallActivity.class));
    }

    public void getPoints(PointsListener listener) {
        answer(listener, 0);
    }

    /** Takes points off the balance, so that they count once. */
    public void spendPoints(int points, PointsListener listener) {
        answer(listener, points);
    }

    private void answer(final PointsListener listener, final int spend) {
        final NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (network == null || !network.isConnected()) {
                    listener.onError("offer wall not reachable");
                } else if (spend > balance) {
                    listener.onError("not enough points");
                } else {
                    balance -= spend;
                    listener.onPoints(balance);
                }
            }
        });
    }
}
