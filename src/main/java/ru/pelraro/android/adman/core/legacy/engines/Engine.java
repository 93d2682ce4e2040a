/*
 * Contract for an engine held in a pool: it has a type string, maps command types to executors,
 * runs incoming commands through execute and emits its own commands through sendCommand, and can
 * be destroyed.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.content.Context;

import ru.pelraro.android.adman.core.legacy.engines.commands.EngineCommand;
import ru.pelraro.android.adman.core.legacy.engines.executors.CommandExecutor;
import ru.pelraro.android.adman.core.utils.Destroyable;

public interface Engine extends Destroyable {

    String getType();

    Context getContext();

    EnginesPool getPool();

    void setPool(EnginesPool pool);

    boolean isExecutable(String commandType);

    CommandExecutor getExecutor(String commandType);

    void addExecutor(String commandType, CommandExecutor<EngineCommand> executor);

    boolean removeExecutor(String commandType);

    void execute(EngineCommand command);

    void sendCommand(EngineCommand command);

}
