/*
 * Contract for the container of engines: it shares a Context, registers engines and accepts
 * commands through sendCommand.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.content.Context;

import ru.pelraro.android.adman.core.legacy.engines.commands.EngineCommand;
import ru.pelraro.android.adman.core.utils.Destroyable;

public interface EnginesPool extends Destroyable {

    Context getContext();

    void registerEngines(Engine[] engines);

    void sendCommand(EngineCommand command);

}
