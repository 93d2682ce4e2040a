/*
 * A layout view that passes ad commands to an AdmanEnginesPool. init creates the pool and binds it
 * to this view and the params. pause, resume, load, start and stop become commands, but only after
 * init. load and start send a stop command first. destroy frees the pool and marks the view
 * destroyed, and init can start again from that state.
 */
package ru.pelraro.android.adman;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ru.pelraro.android.adman.core.legacy.engines.AdmanEnginesPool;
import ru.pelraro.android.adman.core.legacy.engines.commands.AdmanPauseCommand;
import ru.pelraro.android.adman.core.legacy.engines.commands.AdmanResumeCommand;
import ru.pelraro.android.adman.core.legacy.engines.commands.AdmanStartCommand;
import ru.pelraro.android.adman.core.legacy.engines.commands.AdmanStopCommand;
import ru.pelraro.android.adman.core.legacy.engines.commands.DataActionCommand;

public final class Adman extends RelativeLayout implements IAdman {

    private boolean isInitialized = false;
    private boolean isDestroyed = false;
    private AdmanParams params;
    private AdmanEnginesPool pool;
    private AdmanListener listener;
    
    public Adman(Context context) {
        super(context);
        Tracer.i("Adman created. Version: " + AdmanVersion.VERSION);
    }

    public Adman(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Tracer.i("Adman created. Version: " + AdmanVersion.VERSION);
    }

    public Adman(Context context, AttributeSet attrs) {
        super(context, attrs);
        Tracer.i("Adman created. Version: " + AdmanVersion.VERSION);
    }

    /**
     * Every command method calls this first, so calls made before init, or after destroy, only
     * log.
     */
    private boolean checkInit() {
        if (!isInitialized) {
            Tracer.d("not initialized");
            return false;
        }
        return true;
    }
    
    @Override
    public void destroy() {
        // Without init, destroy only clears the listener, and isDestroyed keeps its current value.
        if(isInitialized) {
            pool.destroy();
            pool = null;
            params = null;
            isDestroyed = true;
            isInitialized = false;
        }
        // The listener is cleared in every case, so after destroy it must be set again.
        listener = null;
    }
    
    /**
     * Callback обработки событий от Adman 
     */
    public AdmanListener getListener() {
        return listener;
    }
    
    public AdmanParams getParams() {
        return params;
    }
    
    @Override
    public void init(AdmanParams params) {
        // Calling init a second time tears down the old pool, and that also clears the listener
        // through destroy.
        if(isInitialized) {
            destroy();
        }
        isDestroyed = false;
        Tracer.d("initialize...");
        this.params = params;
        pool = new AdmanEnginesPool(getContext());
        pool.init(this, params);
        isInitialized = true;
        Tracer.d("initialized");
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }
    
    public boolean isInitialized() {
        return isInitialized;
    }
    
    @Override
    public void load() {
        if (checkInit()) {
            // Stop goes out before the load command, so the pool receives them in that order.
            stop();
            pool.sendCommand(new DataActionCommand("dataActionLoadCommand"));
        }
    }
    
    @Override
    public void pause() {
        if (checkInit()) {
            pool.sendCommand(new AdmanPauseCommand());
        }
    }
    
    @Override
    public void resume() {
        if (checkInit()) {
            pool.sendCommand(new AdmanResumeCommand());
        }
    }
    
    /**
     * Callback обработки событий от Adman 
     */
    public void setListener(AdmanListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void start(String sectionName) {
        if (checkInit()) {
            stop();
            // As in load, the stop command is sent before the section's start command.
            pool.sendCommand(new AdmanStartCommand(sectionName));
        }
    }

    @Override
    public void stop() {
        if (checkInit()) {
            pool.sendCommand(new AdmanStopCommand());
        }
    }
}
