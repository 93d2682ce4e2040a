/*
 * Gathers device, display, network, permission and identifier data from Android system services.
 * Display helpers share one cached density from getDensity, which drives dp-to-pixel scaling and
 * the density bucket names used in bitmap paths. The MAC address, device ID and Android ID getters
 * return null unless AdvertisingIdUtils.isExtendedIdsAllowed is true and any required permission
 * is held. They can be hashed by sha1Hex or md5Hex, both rendered by toHex. generateUuid hashes
 * joined values, or a random ID persisted in SharedPreferences, into a UUID-shaped string.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norlenia.ads.Dimension;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class DeviceUtils {
    /**
     * -1 marks "not read yet", because any real density is positive.
     */
    private static float cachedDensity = -1.0f;
    /**
     * Filled once by getPermissionSummary and never cleared, so later permission changes are not
     * reflected.
     */
    private static volatile String cachedPermissions = null;
    private static String randomId = null;

    public static float getDensity(Context context) {
        // The first reading is kept for the whole process, so a later display change is not picked
        // up here.
        if (cachedDensity < 0.0f) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            cachedDensity = displayMetrics.density;
        }
        return cachedDensity;
    }

    public static Dimension scaleDimension(Context context, Dimension dimension) {
        float density = getDensity(context);
        // Converts dp to pixels, rounding each side. For example, 320x50 at density 1.5 becomes
        // 480x75.
        return new Dimension(Math.round(((float) dimension.getWidth()) * density), Math.round(density * ((float) dimension.getHeight())));
    }

    /**
     * Returns "MANUFACTURER,BRAND", or just the non-null one of the two, or null when both are
     * null.
     */
    public static String getManufacturerBrand() {
        String result = null;
        if (Build.MANUFACTURER != null) {
            result = Build.MANUFACTURER;
            if (Build.BRAND != null) {
                result = result + "," + Build.BRAND;
            }
        } else if (Build.BRAND != null) {
            result = Build.BRAND;
        }
        return result;
    }

    // Builds a UUID-formatted string from the SHA-1 of up to ten "::"-joined values
    public static String generateUuid(Context context, String... values) {
        // More than ten values cannot fit the fixed ten-slot layout below.
        if (values.length > 10) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (values.length == 1 && values[0] == null) {
            // A lone null argument is replaced, inside the caller's array, by the persistent
            // random ID, so the result stays stable across launches.
            values[0] = getRandomId(context);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Always emits ten slots joined by "::", with null or absent values as empty slots. For
        // example, ("a", "b") gives "a::b::" followed by seven more "::" and an empty tenth slot.
        for (int index = 0; index < 10; index++) {
            if (index < values.length) {
                if (values[index] == null && index != 9) {
                    stringBuilder.append("::");
                } else if (values[index] != null || index != 9) {
                    if (index != 9) {
                        stringBuilder.append(values[index]).append("::");
                    } else {
                        stringBuilder.append(values[index]);
                    }
                }
            } else if (index != 9) {
                stringBuilder.append("::");
            }
        }
        try {
            String sha1Hex = sha1Hex(stringBuilder.toString());
            if (sha1Hex.length() < 30) {
                return null;
            }
            // The 40-character SHA-1 hex is cut into 8-4-4-4-12 groups. The third group is forced
            // to start with "4".
            String part1 = sha1Hex.substring(0, 8);
            String part2 = sha1Hex.substring(8, 12);
            String part3 = "4" + sha1Hex.substring(12, 15);
            String variant = "";
            String lastChar = sha1Hex.substring(sha1Hex.length() - 1);
            // The fourth group's first character comes from the hash's last hex digit: 0-3 give
            // "8", 4-7 give "9", 8-b give "a", and c-f give "b". A hash ending in "e" therefore
            // gets "b".
            if (lastChar.equals("0") || lastChar.equals("1") || lastChar.equals("2") || lastChar.equals("3")) {
                variant = "8";
            } else if (lastChar.equals("4") || lastChar.equals("5") || lastChar.equals("6") || lastChar.equals("7")) {
                variant = "9";
            } else if (lastChar.equals("8") || lastChar.equals("9") || lastChar.equals("a") || lastChar.equals("b")) {
                variant = "a";
            } else if (lastChar.equals("c") || lastChar.equals("d") || lastChar.equals("e") || lastChar.equals("f")) {
                variant = "b";
            }
            String part4 = variant + sha1Hex.substring(15, 18);
            return part1 + "-" + part2 + "-" + part3 + "-" + part4 + "-" + sha1Hex.substring(18, 30);
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (NoSuchAlgorithmException e2) {
            return null;
        }
    }

    private static String sha1Hex(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest instance = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 encodes one byte per char, so text.length() covers the whole byte array.
        instance.update(text.getBytes("iso-8859-1"), 0, text.length());
        return toHex(instance.digest());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            int i = 0;
            // high nibble first, then low nibble
            for (int nibble = (b >>> 4) & 15; i <= 1; nibble = b & 15) {
                int charCode;
                if (nibble < 0 || nibble > 9) {
                    charCode = (nibble - 10) + 97;
                } else {
                    charCode = nibble + 48;
                }
                stringBuilder.append((char) charCode);
                i++;
            }
        }
        return stringBuilder.toString();
    }

    private static boolean floatsEqual(float f, float f2) {
        // Treats densities within 0.01 of each other as equal, which absorbs float rounding at the
        // bucket borders.
        return Math.abs(f - f2) < 0.01;
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        try {
            // Any exception while checking counts as not granted.
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            return granted;
        } catch (Exception e) {
            Log.w("NORLENIA:DeviceUtils", "Cant check permission '" + permission + "', weird exception: " + e.getMessage());
            return false;
        }
    }

    public static String getUserAgent() {
        try {
            // Returns null when the property is unset or cannot be read.
            return System.getProperty("http.agent");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDensityBucket(Context context) {
        if (context == null) {
            return null;
        }
        float density = getDensity(context);
        // Buckets are upper-inclusive: up to 0.75 is ldpi, up to 1.0 is mdpi, up to 1.5 is hdpi,
        // and anything above is xhdpi. For example, 1.33 gives "hdpi", and both 2.0 and 3.0 give
        // "xhdpi".
        if (floatsEqual(density, 0.75f) || density < 0.75f) {
            return "ldpi";
        }
        if (floatsEqual(density, 1.0f) || density < 1.0f) {
            return "mdpi";
        }
        return (floatsEqual(density, 1.5f) || density < 1.5f) ? "hdpi" : "xhdpi";
    }

    private static String md5Hex(String text) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // Unlike sha1Hex, this uses the platform default charset for the bytes.
            instance.update(text.getBytes());
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Returns true only for an HTTP 200 reply while a network is active. Every exception,
     * including a null network info, yields false.
     */
    public static boolean isResourceAvailable(Context context, String url) {
        boolean available;
        HttpURLConnection httpURLConnection = null;
        try {
            if (((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo().isConnectedOrConnecting()) {
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                // Only the connect phase is limited to one second.
                httpURLConnection.setConnectTimeout(1000);
                httpURLConnection.connect();
                available = httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
                if (httpURLConnection != null) {
                    try {
                        httpURLConnection.disconnect();
                    } catch (Exception e) {
                    }
                }
            } else {
                available = false;
                return available;
            }
            return available;
        } catch (IOException e2) {
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e3) {
                }
            }
            return false;
        } catch (Exception e4) {
            Log.w("NORLENIA:DeviceUtils", "Unexpected connection error in resource availability check: " + e4.getMessage());
            Log.w("NORLENIA:DeviceUtils", Log.getStackTraceString(e4));
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e5) {
                }
            }
            return false;
        } catch (Throwable throwable) {
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e6) {
                }
            }
            throw throwable;
        }
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getMd5MacAddress(Context context) {
        // Extended identifiers stay null unless the manifest flag "com.norlenia.utils.extids" is
        // true.
        if (!AdvertisingIdUtils.isExtendedIdsAllowed(context)) {
            return null;
        }
        String wifiMacAddress = getWifiMacAddress(context);
        return wifiMacAddress != null ? md5Hex(wifiMacAddress) : null;
    }

    public static String getSha1MacAddress(Context context) {
        String result = null;
        if (AdvertisingIdUtils.isExtendedIdsAllowed(context)) {
            String wifiMacAddress = getWifiMacAddress(context);
            if (wifiMacAddress != null) {
                try {
                    result = sha1Hex(wifiMacAddress);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static String getDeviceId(Context context) {
        // The device ID needs both the extended-ids flag and READ_PHONE_STATE.
        if (!AdvertisingIdUtils.isExtendedIdsAllowed(context) || !hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return null;
        }
        return ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
    }

    public static String getSha1DeviceId(Context context) {
        String result = null;
        if (AdvertisingIdUtils.isExtendedIdsAllowed(context)) {
            String deviceId = getDeviceId(context);
            if (deviceId != null) {
                try {
                    result = sha1Hex(deviceId);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static String getMd5DeviceId(Context context) {
        String result = null;
        if (AdvertisingIdUtils.isExtendedIdsAllowed(context)) {
            String deviceId = getDeviceId(context);
            if (deviceId != null) {
                try {
                    result = md5Hex(deviceId);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static List getInstalledPackageNames(Context context) {
        // Collects the package name of every application PackageManager reports, in its order.
        List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        List linkedList = new LinkedList();
        for (ApplicationInfo info : installedApplications) {
            linkedList.add(info.packageName);
        }
        return linkedList;
    }

    /**
     * Builds the tag list in a fixed order and joins it with DataUtils.join. Note that
     * WRITE_EXTERNAL_STORAGE is reported as "photoalbum".
     */
    public static String getPermissionSummary(Context context) {
        if (context == null) {
            return null;
        }
        // A null context returns null without caching, so only the first call with a real context
        // fills the cache.
        if (cachedPermissions != null) {
            return cachedPermissions;
        }
        List linkedList = new LinkedList();
        if (hasPermission(context, "android.permission.INTERNET")) {
            linkedList.add("network");
        }
        if (hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            linkedList.add("coarse_location");
        }
        if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            linkedList.add("fine_location");
        }
        if (hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            linkedList.add("network_state");
        }
        if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            linkedList.add("wifi_state");
        }
        if (hasPermission(context, "android.permission.WRITE_CALENDAR")) {
            linkedList.add("write_calendar");
        }
        if (hasPermission(context, "android.permission.READ_CALENDAR")) {
            linkedList.add("read_calendar");
        }
        if (hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            linkedList.add("photoalbum");
        }
        String join = DataUtils.join(linkedList);
        cachedPermissions = join;
        return join;
    }

    public static String getPackageName(Context context) {
        return context == null ? null : context.getApplicationContext().getPackageName();
    }

    public static String getAppName(Context context) {
        String result = null;
        if (context != null) {
            try {
                // If the app has no label resource, getString throws and the result stays null.
                result = context.getString(context.getApplicationInfo().labelRes);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String getNetworkOperatorName(Context context) {
        if (context == null || !hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return null;
        }
        return ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
    }

    public static String getMccMnc(Context context) {
        if (context == null || !hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return null;
        }
        String networkOperator = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperator();
        if (networkOperator != null) {
            try {
                // Splits the operator code after the third digit and drops leading zeros, so
                // "310260" gives "310-260" and "00101" gives "1-1". A code shorter than three
                // digits throws and yields null.
                return Integer.parseInt(networkOperator.substring(0, 3)) + "-" + Integer.parseInt(networkOperator.substring(3));
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        return (context == null || !AdvertisingIdUtils.isExtendedIdsAllowed(context)) ? null : Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    public static String getSha1AndroidId(Context context) {
        String result = null;
        String androidId = getAndroidId(context);
        if (androidId != null) {
            try {
                result = sha1Hex(androidId);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String getMd5AndroidId(Context context) {
        String result = null;
        String androidId = getAndroidId(context);
        if (androidId != null) {
            try {
                result = md5Hex(androidId);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String getConnectionType(Context context) {
        // Returns null without ACCESS_NETWORK_STATE or an active network.
        if (context != null && hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                switch (activeNetworkInfo.getType()) {
                    // Type 0 is ConnectivityManager.TYPE_MOBILE. Its subtypes are TelephonyManager
                    // network types, where 1, 2, 4, 7 and 11 are GPRS, EDGE, CDMA, 1xRTT and iDEN,
                    // and 13 is LTE.
                    case 0:
                        switch (activeNetworkInfo.getSubtype()) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                return "4";
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                return "5";
                            case 13:
                                return "6";
                            default:
                                return "3";
                        }
                    // Type 1 is TYPE_WIFI and type 9 is TYPE_ETHERNET. Any other type maps to "0".
                    case 1:
                        return "2";
                    case 9:
                        return "1";
                    default:
                        return "0";
                }
            }
        }
        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Unlike getConnectionType, a network that is still connecting counts as not connected
        // here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static Dimension getActivityContentSize(Context context) {
        // The context must be an Activity. The walk up to the top-most parent measures the outer
        // window's content view.
        Activity activity = (Activity) context;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Views report 0 width and height until they have been laid out.
        return new Dimension(content.getWidth(), content.getHeight());
    }

    public static Dimension getScaledContentSize(Context context) {
        Dimension activityContentSize = getActivityContentSize(context);
        float density = getDensity(context);
        // Divides pixels by density to get dp. For example, 1080 px at density 3.0 gives 360.
        return new Dimension(Math.round(((float) activityContentSize.getWidth()) / density), Math.round(((float) activityContentSize.getHeight()) / density));
    }

    public static Dimension getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        Dimension dimension = new Dimension(Math.round((float) displayMetrics.widthPixels), Math.round((float) displayMetrics.heightPixels));
        return new Dimension(dimension.getWidth(), dimension.getHeight());
    }

    public static Dimension getScaledScreenSize(Context context) {
        Dimension screenSize = getScreenSize(context);
        float density = getDensity(context);
        return new Dimension(Math.round(((float) screenSize.getWidth()) / density), Math.round(((float) screenSize.getHeight()) / density));
    }

    /**
     * Throws IllegalStateException unless both INTERNET and ACCESS_NETWORK_STATE are granted.
     */
    public static void checkRequiredPermissions(Context context) {
        boolean hasInternet = hasPermission(context, "android.permission.INTERNET");
        boolean hasNetworkState = hasPermission(context, "android.permission.ACCESS_NETWORK_STATE");
        if (!hasInternet || !hasNetworkState) {
            throw new IllegalStateException("You should specify at least INTERNET and ACCESS_NETWORK_STATE permissions to use mAd SDK!");
        }
    }

    private static String getWifiMacAddress(Context context) {
        // Without ACCESS_WIFI_STATE, no MAC address is read.
        if (context == null || !hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            return null;
        }
        return ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
    }

    /**
     * Looks in memory first, then in SharedPreferences, and otherwise creates and commits "RAI"
     * plus the hex form of a random 128-bit number. Leading zeros are dropped, so the hex part has
     * at most 32 digits. Being synchronized, concurrent first calls cannot create two different
     * IDs.
     */
    private static synchronized String getRandomId(Context context) {
        String result;
        if (randomId != null) {
            result = randomId;
        } else if (context == null) {
            // A null context yields an empty string, which is not cached, so a later call with a
            // context still loads or creates the real ID.
            result = "";
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("random_id_storage", Context.MODE_PRIVATE);
            String storedId = sharedPreferences.getString("random_id", null);
            if (storedId != null) {
                randomId = storedId;
            } else {
                randomId = "RAI" + new BigInteger(128, new SecureRandom()).toString(16);
                sharedPreferences.edit().putString("random_id", randomId).commit();
            }
            result = randomId;
        }
        return result;
    }
}
