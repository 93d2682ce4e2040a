/*
 * Dispatches commands to executors keyed by command type. A command reaching execute is looked up
 * by its type and run by the matching executor; a failure or a missing executor is logged and
 * reported through Sender. sendCommand goes the other way, handing a command to the pool so other
 * engines can receive it. destroy empties the executor map, so any later command lands in the
 * no-executor branch.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.content.Context;

import java.util.HashMap;

import ru.pelraro.android.adman.Tracer;
import ru.pelraro.android.adman.core.async.Sender;
import ru.pelraro.android.adman.core.legacy.engines.commands.EngineCommand;
import ru.pelraro.android.adman.core.legacy.engines.executors.CommandExecutor;

public abstract class AbstractEngine implements Engine {
    /**
     * One executor per command type; adding a second executor for the same type replaces the
     * first.
     */
    private HashMap<String, CommandExecutor<EngineCommand>> executors;
    private EnginesPool pool;
    private String type;
    private boolean isDestroyed;
    private Context context;

    public AbstractEngine(String type, Context context) {
        this.executors = new HashMap<>();
        this.type = type;
        this.context = context;
    }

    public void addExecutor(String commandType, CommandExecutor<EngineCommand> executor) {
        executors.put(commandType, executor);
    }

    @Override
    public void destroy() {
        executors.clear();
        pool = null;
        context = null;
        isDestroyed = true;
    }

    @Override
    public void execute(EngineCommand command) {
        CommandExecutor<EngineCommand> executor = executors.get(command.getType());

        // Throwable is caught so a failing executor does not propagate into the pool, whose
        // broadcast loop then goes on to further engines.
        if (executor != null) {
            try {
                executor.execute(command);
            } catch (Throwable t) {
                Tracer.d("internal error: fail to execute command " + command.getType());
                Tracer.d(t.toString());
                t.printStackTrace();
                Sender.addException("Internal error: fail to execute command " + command.getType(), this.getClass().getName(), 50, t, "", context);
            }
        } else {
            Tracer.d("internal error: no executors for command " + command.getType());
            Sender.addMessage("Internal error: no executors for command " + command.getType(), this.getClass().getName(), 50, "InternalError", "", context);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public CommandExecutor getExecutor(String commandType) {
        return executors.get(commandType);
    }

    public EnginesPool getPool() {
        return pool;
    }

    public String getType() {
        return type;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    public boolean isExecutable(String commandType) {
        return executors.containsKey(commandType);
    }

    public boolean removeExecutor(String commandType) {
        return (executors.remove(commandType) != null);
    }

    public void sendCommand(EngineCommand command) {
        // Without a pool (before setPool, or after destroy) the command is dropped silently.
        if (pool != null) {
            pool.sendCommand(command);
        }
    }

    public void setPool(EnginesPool pool) {
        this.pool = pool;
    }
}
