/*
 * Holds only the fixed type admanStopCommand, with null target engines and no payload.
 */
package ru.pelraro.android.adman.core.legacy.engines.commands;

/**
 * Команда прекращения показа рекламных блоков
 */
public class AdmanStopCommand extends AbstractEngineCommand {

    public static final String TYPE = "admanStopCommand";

    public AdmanStopCommand() {
        super(TYPE);
    }

}
