/*
 * Builds the engine set: one engine per core type followed by one per ad type that the params'
 * sections need. It registers them all, then broadcasts startEngineCommand so AdmanEngine can
 * collect the ad engines and attach its listener.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.content.Context;

import java.util.ArrayList;
import java.util.Set;

import ru.pelraro.android.adman.Adman;
import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.core.enums.Engines;
import ru.pelraro.android.adman.core.legacy.engines.commands.EngineActionCommand;

public final class AdmanEnginesPool extends AbstractEnginesPool {

    public AdmanEnginesPool(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Returns a new list holding only the AdEngine instances, in registration order.
     */
    public ArrayList<AdEngine> getRegisteredAdEngines() {
        ArrayList<AdEngine> result = new ArrayList<>();
        for (Engine engine : engines) {
            if (engine instanceof AdEngine) {
                result.add((AdEngine) engine);
            }
        }
        return result;
    }

    public void init(Adman adman, AdmanParams admanParams) {

        String[] coreEngines = Engines.getCoreTypes();

        Set<String> adTypes = Engines.getAdTypesForSections(admanParams);

        // The ad types come as a Set, so each type yields one engine and the array size matches
        // the number of slots filled below.
        Engine[] engines = new Engine[coreEngines.length + adTypes.size()];

        int i = 0;
        for (String type : coreEngines) {
            engines[i] = EnginesFactory.getEngine(type, adman, admanParams);
            i++;
        }

        for (String adType : adTypes) {
            engines[i] = EnginesFactory.getEngine(adType, adman, admanParams);
            i++;
        }

        // Must come before the broadcast, since until then the pool has no engines and the command
        // would be reported as unhandled.
        registerEngines(engines);

        // force engines initialization
        sendCommand(new EngineActionCommand("startEngineCommand"));
    }

}
