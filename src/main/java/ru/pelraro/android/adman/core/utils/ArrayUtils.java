/*
 * Converts integer lists to primitive arrays, and joins int or String arrays into comma-separated
 * text; an empty array gives an empty string.
 */
package ru.pelraro.android.adman.core.utils;

import java.util.List;

public class ArrayUtils {
    public static int[] toInts(List<Integer> list) {
        int[] ints = new int[list.size()];
        for (int i = 0; i < ints.length; i++) {
            // Auto-unboxing means a null entry in the list throws NullPointerException.
            ints[i] = list.get(i);
        }
        return ints;
    }

    public static String toString(int[] arr) {
        String string = null;
        for (int elem: arr) {
            if (string == null) {
                string = "" + elem;
            } else {
                string += ("," + elem);
            }
        }
        return string == null ? "" : string;
    }

    public static String toString(String[] arr) {
        String string = null;
        for (String elem: arr) {
            if (string != null) {
                // Each element after the first is prefixed with the text built so far, so
                // {"a","b"} yields "a,b".
                elem = string + "," + elem;
            }
            string = elem;
        }
        return string == null ? "" : string;
    }
}
