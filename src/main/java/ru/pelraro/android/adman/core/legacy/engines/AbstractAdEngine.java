/*
 * Base for ad engines: it takes its context from the layout it draws into, keeps the parameters
 * and data handed to init, and holds the listener that AdmanEngine installs to hear about the
 * engine's lifecycle.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.widget.RelativeLayout;

import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.core.models.AdmanData;

public abstract class AbstractAdEngine extends AbstractEngine implements AdEngine {
    protected AdmanParams params;
    protected AdmanData db;
    protected RelativeLayout parentView;
    protected AdEngineListener listener;

    public AbstractAdEngine(String type, RelativeLayout parentView) {
        // The context is read from the layout, so a null parentView fails here, before any field
        // is set.
        super(type, parentView.getContext());
        this.parentView = parentView;
    }

    @Override
    public void init(AdmanParams params, AdmanData db) {
        this.params = params;
        this.db = db;
    }

    @Override
    public void destroy() {
        // The parent clears executors and pool first, then the references this class holds are
        // dropped.
        super.destroy();

        this.db = null;
        this.params = null;
        this.parentView = null;
        this.listener = null;
    }

    @Override
    public AdEngineListener getListener() {
        return listener;
    }

    @Override
    public void setListener(AdEngineListener listener) {
        this.listener = listener;
    }


}
