/*
 * Fixes CommandExecutor's type parameter to EngineCommand and leaves execute to subclasses.
 */
package ru.pelraro.android.adman.core.legacy.engines.executors;

import ru.pelraro.android.adman.core.legacy.engines.commands.EngineCommand;

public abstract class EngineCommandExecutor implements CommandExecutor<EngineCommand> {

}
