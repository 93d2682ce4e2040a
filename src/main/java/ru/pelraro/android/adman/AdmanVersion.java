/*
 * Holds the SDK version string that Adman and AdmanAdapter log on creation.
 */
package ru.pelraro.android.adman;

public final class AdmanVersion
{
    public static final String VERSION = "2.2.5";
    
    private AdmanVersion() {
    }
}
