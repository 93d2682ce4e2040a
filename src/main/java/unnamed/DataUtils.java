/*
 * Static helpers for JSON lookups with fallback values, reading a stream into text,
 * percent-encoding high bytes, comma joining and date parsing. The opt methods share one rule: a
 * missing key or a JSONException gives the caller's default instead of an exception, and optString
 * builds on optObject. parseDate tries a millisecond count first and then text with a zone, and
 * returns the current time if both fail.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataUtils {
    /**
     * Returns defaultValue when the key is absent or its value cannot be read as a long.
     */
    public static Long optLong(JSONObject json, String key, Long defaultValue) {
        if (json.has(key)) {
            try {
                defaultValue = Long.valueOf(json.getLong(key));
            } catch (JSONException e) {
            }
        }
        return defaultValue;
    }

    /**
     * Returns defaultValue when the key is absent or reading the value throws.
     */
    public static Object optObject(JSONObject json, String key, Object defaultValue) {
        if (json.has(key)) {
            try {
                defaultValue = json.get(key);
            } catch (JSONException e) {
            }
        }
        return defaultValue;
    }

    /**
     * Reads line by line in the platform default charset, and each line, the last included, gets a
     * trailing newline: "a\r\nb" gives "a\nb\n", and an empty stream gives "". The stream is not
     * closed here.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        while (true) {
            String line = br.readLine();
            if (line == null) {
                return builder.toString();
            }
            builder.append(line).append("\n");
        }
    }

    // Percent-encodes every byte with the high bit set, other bytes are copied as they are.
    public static String urlEncode(String str) {
        String returnValue = null;
        try {
            // getBytes uses the platform default charset, so which bytes get encoded depends on
            // it; in UTF-8, é is the two bytes 0xC3 0xA9 and becomes "%c3%a9".
            byte[] bytes = str.getBytes();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                // The byte is sign-extended, but the masks still pick out its nibbles: for 0xC3
                // (-61), -61 >> 4 is -4 and -4 & 15 is 12, the digit c, while -61 & 15 is 3.
                if ((b & 0x80) > 0) {
                    stringBuilder.append("%")
                            .append(new String(new char[]{"0123456789abcdef".toCharArray()[(b >> 4) & 15], "0123456789abcdef".toCharArray()[b & 15]}));
                } else {
                    stringBuilder.append((char) b);
                }
            }
            // By now the builder holds only ASCII characters, so this round trip leaves the text
            // as it is under an ASCII-compatible default charset; the catch leaves null as the
            // result.
            returnValue = new String(stringBuilder.toString().getBytes(), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
        }
        return returnValue;
    }

    // Joins the non-null items with commas; null or empty input gives null.
    public static String join(Collection collection) {
        String result;
        if (collection != null && !collection.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            // The raw collection is read as strings, so an element that is not a String throws
            // ClassCastException inside this loop.
            for (String item : (Collection<String>) collection) {
                if (item != null) {
                    // The first flag puts commas only between kept items, so [a, null, b] gives
                    // "a,b"; if every item is null, the result is "" rather than null.
                    if (!first) {
                        builder.append(",");
                    } else {
                        first = false;
                    }
                    builder.append(item);
                }
            }
            result = builder.toString();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Returns defaultValue when the key is absent or its value is not a string.
     */
    public static String optString(JSONObject json, String key, String defaultValue) {
        // Because the default goes through optObject, a present key holding a non-string such as
        // the number 5, or JSON null, falls back to defaultValue rather than becoming "5".
        Object value = optObject(json, key, defaultValue);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static Date parseDate(String str) {
        SimpleDateFormat formatterWithTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        SimpleDateFormat formatterWithTimeZone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        // The current time is what comes back when str is neither a number nor text that can be
        // parsed; a null or very short str also ends here, because its exceptions are caught.
        Date result = new Date();
        try {
            // A plain number is taken as milliseconds since the epoch, so "0" gives the epoch
            // start.
            result = new Date(Long.parseLong(str));
        } catch (Exception e) {
            try {
                String timezoneStr = "";
                // A four-digit offset puts its sign at length-5, so in text ending "10:30+0200"
                // that character is '+' and the last five characters become the zone; for
                // "+02:00", the sign at length-6 and the ':' at length-3 give "+02" plus "00".
                if (str.charAt((str.length() - 1) - 4) == '+' || str.charAt((str.length() - 1) - 4) == '-') {
                    timezoneStr = str.substring((str.length() - 1) - 4);
                } else if ((str.charAt((str.length() - 1) - 5) == '+' || str.charAt((str.length() - 1) - 5) == '-') && str.charAt((str.length() - 1) - 2) == ':') {
                    // "+hh:mm" becomes "+hhmm"
                    timezoneStr = str.substring((str.length() - 1) - 5, (str.length() - 1) - 2) + str.substring(str.length() - 2);
                }
                // The first parse reads up to the minutes and ignores the rest, such as seconds,
                // and formatting writes them back. The offset is then appended and read with the Z
                // pattern. If no offset was found, timezoneStr is empty, the Z field finds no
                // text, parse throws, and the current time stays.
                result = formatterWithTimeZone.parse(formatterWithTime.format(formatterWithTime.parse(str)) + timezoneStr);
            } catch (Exception e2) {
            }
        }
        return result;
    }
}
