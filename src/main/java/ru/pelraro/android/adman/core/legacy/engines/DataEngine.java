/*
 * Loads ad data through an AdmanAdapter and turns the result into commands sent onward. A
 * "dataActionLoadCommand" either carries data, which goes straight to handleData, or starts a
 * forced adapter update whose listener feeds handleData as well. The isUpdate flag, taken from
 * each load command, decides whether empty or failed results are reported or silently dropped.
 * "admanStopCommand" clears that flag and detaches the adapter listener.
 */
package ru.pelraro.android.adman.core.legacy.engines;

import android.content.Context;

import ru.pelraro.android.adman.AdmanAdapter;
import ru.pelraro.android.adman.AdmanParams;
import ru.pelraro.android.adman.core.legacy.engines.commands.DataActionCommand;
import ru.pelraro.android.adman.core.legacy.engines.commands.EngineCommand;
import ru.pelraro.android.adman.core.legacy.engines.executors.EngineCommandExecutor;
import ru.pelraro.android.adman.core.models.AdmanData;

public class DataEngine extends AbstractEngine {

    private AdmanParams params;
    private AdmanAdapter adapter;

    /**
     * True while the current load is a refresh; in that mode no-data and error outcomes send
     * nothing, and only non-empty data produces a ready command.
     */
    private boolean isUpdate = false;
    private EngineCommandExecutor loadDataExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            // Only DataActionCommand instances are expected under this command type; the cast
            // fails on any other command class.
            DataActionCommand dataActionCommand = (DataActionCommand) command;
            isUpdate = dataActionCommand.isDataForUpdate();
            if (dataActionCommand.getData() != null) {
                handleData(dataActionCommand.getData());
            } else {
                load();
            }
        }
    };
    private EngineCommandExecutor stopExecutor = new EngineCommandExecutor() {
        @Override
        public void execute(EngineCommand command) {
            isUpdate = false;
            // Detaching the listener means a still-running update delivers no result after a stop.
            adapter.setUpdateListener(null);
        }
    };


    public DataEngine(AdmanParams params, Context context) {
        super("dataEngine", context);
        adapter = new AdmanAdapter();
        this.params = params;
        adapter.init(context, params);
        this.addExecutor("dataActionLoadCommand", loadDataExecutor);
        this.addExecutor("admanStopCommand", stopExecutor);
    }

    /**
     * Outcomes: refresh with banners sends ready flagged for update; refresh without banners sends
     * nothing; first load without banners sends no-data; first load with banners but null HTML
     * sends error; otherwise ready.
     */
    private void handleData(AdmanData data) {
        boolean isEmpty = !data.hasBanners();
        if (isUpdate) {
            if (isEmpty) {
                // do nothing - silently
            } else {
                sendCommand(new DataActionCommand("dataActionReadyCommand", data, true));
            }
        } else {
            if (isEmpty) {
                sendCommand(new DataActionCommand("dataActionNoDataCommand"));
            } else {
                if (data.getHtml() != null) {
                    sendCommand(new DataActionCommand("dataActionReadyCommand", data));
                } else {
                    sendCommand(new DataActionCommand("dataActionErrorCommand"));
                }
            }
        }
    }

    /**
     * The listener is attached before update starts so its callback is not missed.
     */
    private void load() {
        adapter.setUpdateListener(updateListener);
        adapter.update(true);
    }

    /**
     * Each callback detaches the listener first, so one load produces at most one result.
     */
    private AdmanAdapter.UpdateListener updateListener = new AdmanAdapter.UpdateListener() {
        @Override
        public void onUpdate() {
            adapter.setUpdateListener(null);
            AdmanData data = adapter.getDB();
            if (data != null) {
                handleData(data);
            } else {
                if (!isUpdate) {
                    sendCommand(new DataActionCommand("dataActionNoDataCommand"));
                }
            }
        }

        @Override
        public void onError(String e) {
            adapter.setUpdateListener(null);
            if (!isUpdate) {
                sendCommand(new DataActionCommand("dataActionErrorCommand"));
            }
        }
    };

    @Override
    public void destroy() {
        // Guarded so a repeated destroy does not touch the adapter after it was nulled.
        if (!isDestroyed()) {
            super.destroy();
            adapter.destroy();
            adapter = null;
        }
    }
}
