package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the HTML page an OrmmaView loads for a banner: the ORMMA script (ormma.js, shipped next
 * to com.norlenia.ormma) in the head, the banner in the body.
 */
public final class BannerWrapper {
    /**
     * Read once; a missing script fails the class with an Error, which Banner.wrap turns into an
     * empty page.
     */
    private static final String ORMMA_SCRIPT = readScript();

    private BannerWrapper() {
    }

    private static String readScript() {
        InputStream in = BannerWrapper.class.getResourceAsStream("/com/norlenia/ormma/ormma.js");
        if (in == null) {
            throw new IllegalStateException("ormma.js is missing");
        }
        try {
            try {
                return DataUtils.readStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("ormma.js cannot be read", e);
        }
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\"/>"
                + "<style>body{margin:0;padding:0;}</style>"
                + "<script type=\"text/javascript\">" + ORMMA_SCRIPT + "</script>"
                + "</head><body>" + body + "</body></html>";
    }

    /**
     * src is HTML markup (api htmltags or html).
     */
    public static String wrapHtml(String src) {
        return page(src);
    }

    /**
     * src is script source (any other api); it runs in the body.
     */
    public static String wrapSource(String src) {
        return page("<script type=\"text/javascript\">" + src + "</script>");
    }
}
