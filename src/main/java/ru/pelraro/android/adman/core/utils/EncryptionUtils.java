/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or null if
 * hashing fails.
 */
package ru.pelraro.android.adman.core.utils;

import java.security.MessageDigest;

public class EncryptionUtils {
    public static String md5(String message) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // The text is turned into bytes with the platform default charset.
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            int count = digest.length;
            for (int i = 0; i < count; i++) {
                // Each byte is written as two uppercase hex digits, which are lowered at the end.
                sb.append(String.format("%02X", digest[i]));
            }
            result = sb.toString().toLowerCase();
        } catch (Exception e) {
        }
        return result;
    }
}
