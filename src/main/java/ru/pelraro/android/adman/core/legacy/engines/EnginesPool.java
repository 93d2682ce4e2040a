package ru.pelraro.android.adman.core.legacy.engines;

import android.content.Context;

import javax.security.auth.Destroyable;

import ru.pelraro.android.adman.core.legacy.engines.commands.EngineCommand;

/**
 * Channel through which registered engines send commands to one another.
 */
public interface EnginesPool extends Destroyable {

    Context getContext();

    void registerEngines(Engine[] engines);

    void sendCommand(EngineCommand command);

}
