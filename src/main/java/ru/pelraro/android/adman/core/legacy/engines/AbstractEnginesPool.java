/*
 * Holds the registered engines in order and routes each command to them. sendCommand delivers a
 * command either to the engines named in its target list or, with no list, to every engine that
 * has an executor for its type, stopping as soon as the command reports itself stopped. If no
 * engine handled it, the miss is logged and reported. Engines learn their pool in registerEngines,
 * and destroy tears down every engine before marking the pool destroyed.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.content.Context;

import java.util.ArrayList;

import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.async.Sender;
import ru.pelraro.android.adman.core.legacy.engines.commands.EngineCommand;

public abstract class AbstractEnginesPool implements EnginesPool {

    protected ArrayList<Engine> engines;
    protected boolean isDestroyed;
    protected Context context;

    public AbstractEnginesPool(Context context) {
        this.engines = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void destroy() {
        for (Engine engine : engines) {
            engine.destroy();
        }
        engines.clear();
        context = null;
        isDestroyed = true;
    }

    /**
     * Linear search returning the first engine whose type matches, or null; if two engines share a
     * type, only the first can be targeted.
     */
    private Engine getEngineByType(String type) {
        for (Engine engine : engines) {
            if (engine.getType().equals(type)) {
                return engine;
            }
        }
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void registerEngines(Engine[] engines) {
        // Previously registered engines are destroyed before the new set replaces them, and array
        // order becomes broadcast order.
        for (Engine engine : this.engines) {
            engine.destroy();
        }
        this.engines.clear();

        for (Engine engine : engines) {
            engine.setPool(this);
            this.engines.add(engine);
        }
    }

    @Override
    public void sendCommand(EngineCommand command) {
        if (!isDestroyed) {
            boolean hasExecutor = false;
            String[] targetEngines = command.getTargetEngines();

            // if command has target engine, then get it and execute command
            if (targetEngines != null) {
                for (String type : targetEngines) {

                    // Stopped is checked before each engine, so an executor can stop a command to
                    // keep later targets from seeing it.
                    if (command.isStopped()) break;

                    Engine engine = getEngineByType(type);
                    if (engine != null) {
                        if (engine.isExecutable(command.getType())) {
                            engine.execute(command);
                            hasExecutor = true;
                        }
                    }
                }

            // else execute command by all engines
            } else {
                // Iterating a copy lets an executor register or clear engines mid-broadcast
                // without a ConcurrentModificationException in this loop.
                ArrayList<Engine> engines = new ArrayList<>(this.engines);
                for (Engine engine : engines) {
                    if (!command.isStopped()) {
                        if (engine.isExecutable(command.getType())) {
                            engine.execute(command);
                            hasExecutor = true;
                        }
                    } else break;
                }
            }

            if (!hasExecutor) {
                Tracer.d("internal error: no engines for command " + command.getType());
                Sender.addMessage("Internal error: no engines for command " + command.getType(), this.getClass().getName(), 50, "InternalError", "", context);
            }
        }
    }
}
