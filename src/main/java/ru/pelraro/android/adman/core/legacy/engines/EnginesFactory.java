/*
 * Builds an engine from its type string, one branch per known type, passing each constructor the
 * Adman instance, its context or the params. An unknown type returns null, so callers must check;
 * a null type throws NullPointerException.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import ru.pelraro.android.adman.Adman;
import ru.pelraro.android.adman.AdmanParams;

public class EnginesFactory {

    public static Engine getEngine(String type, Adman adman, AdmanParams params) {
        if (type.equals("admanEngine")) {
            return new AdmanEngine(adman, params);
        } else if (type.equals("dataEngine")) {
            return new DataEngine(params, adman.getContext());
        } else if (type.equals("webviewEngine")) {
            return new WebViewEngine(adman);
        } else if (type.equals("fullscreenEngine")) {
            return new FullscreenEngine(adman);
        } else if (type.equals("showcaseEngine")) {
            return new ShowcaseEngine(adman);
        } else if (type.equals("standardEngine")) {
            return new StandardEngine(adman);
        } else {
            return null;
        }
    }
}
