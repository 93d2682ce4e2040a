/*
 * Reports data-loading state through one of four type constants, but the type is passed in and not
 * checked, so any string is accepted. An optional AdmanData payload and an update flag travel with
 * it.
 */
package ru.pelraro.android.adman.core.legacy.engines.commands;

import ru.pelraro.android.adman.core.models.AdmanData;

/**
 * Команда информирования о состоянии загрузки данных
 */
public class DataActionCommand extends AbstractEngineCommand {

    public static final String LOAD = "dataActionLoadCommand";

    public static final String ERROR = "dataActionErrorCommand";

    public static final String READY = "dataActionReadyCommand";

    public static final String NO_DATA = "dataActionNoDataCommand";

    private AdmanData data;

    /**
     * False unless a constructor taking the flag sets it; the class has no setter, so the value
     * stays as built.
     */
    private boolean isDataForUpdate = false;

    public DataActionCommand(String type) {
        super(type);
    }

    public DataActionCommand(String type, boolean isDataForUpdate) {
        super(type);
        this.isDataForUpdate = isDataForUpdate;
    }

    public DataActionCommand(String type, AdmanData data) {
        super(type);
        this.data = data;
    }

    public DataActionCommand(String type, AdmanData data, boolean isDataForUpdate) {
        super(type);
        this.data = data;
        this.isDataForUpdate = isDataForUpdate;
    }

    public AdmanData getData() {
        return data;
    }

    public boolean isDataForUpdate() {
        return isDataForUpdate;
    }

}
