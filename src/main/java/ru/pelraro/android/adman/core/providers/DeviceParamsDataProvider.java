package ru.pelraro.android.adman.core.providers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ru.pelraro.android.adman.core.enums.AdmanKeys;

/**
 * The device's parameters under the AdmanKeys names, and the screen size in pixels.
 */
public final class DeviceParamsDataProvider {
    private final HashMap<String, String> params = new HashMap<String, String>();
    private int width;
    private int height;

    public void collectScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public void collectData(Context context) {
        collectScreenSize(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.put(AdmanKeys.OS, "Android");
        params.put(AdmanKeys.OSVER, Build.VERSION.RELEASE);
        params.put(AdmanKeys.MANUFACTURE, Build.MANUFACTURER);
        params.put(AdmanKeys.DEVICE, Build.MODEL);
        params.put(AdmanKeys.WIDTH, String.valueOf(width));
        params.put(AdmanKeys.HEIGHT, String.valueOf(height));
        params.put(AdmanKeys.DENSITY, String.valueOf(metrics.density));
        params.put(AdmanKeys.DPI, String.valueOf(metrics.densityDpi));
        params.put(AdmanKeys.LANG, Locale.getDefault().getLanguage());
        params.put(AdmanKeys.TIMEZONE, TimeZone.getDefault().getID());
        params.put(AdmanKeys.APP_ID, context.getPackageName());
        try {
            params.put(AdmanKeys.APPVER, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.remove(AdmanKeys.APPVER);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            params.put(AdmanKeys.ANDROID_ID, androidId);
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            params.put(AdmanKeys.OPERATOR_ID, telephony.getNetworkOperator());
            params.put(AdmanKeys.OPERATOR_NAME, telephony.getNetworkOperatorName());
        }
    }

    public Map<String, String> getDeviceParams() {
        return new HashMap<String, String>(params);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
