/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package ru.pelraro.android.adman.ads;

public class InterstitialAd {
}
