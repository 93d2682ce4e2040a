package unnamed;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scripts for the ad's page. Until the page has finished loading they wait here, then run in the
 * order they came. Runs on the view's thread.
 */
public final class ScriptQueue {
    private final WebView view;
    private final List<Script> pending = new ArrayList<Script>();
    private boolean pageReady;

    public ScriptQueue(WebView view) {
        this.view = view;
    }

    public static final class Script {
        final String code;

        public Script(String code) {
            this.code = code;
        }
    }

    public void execute(Script script) {
        if (pageReady) {
            view.loadUrl("javascript:" + script.code);
        } else {
            pending.add(script);
        }
    }

    /**
     * A new page is loading: scripts wait again, and those for the old page are dropped.
     */
    public void reset() {
        pageReady = false;
        pending.clear();
    }

    /**
     * The page is ready: runs the waiting scripts.
     */
    public void pageReady() {
        pageReady = true;
        List<Script> scripts = new ArrayList<Script>(pending);
        pending.clear();
        for (Script script : scripts) {
            execute(script);
        }
    }
}
