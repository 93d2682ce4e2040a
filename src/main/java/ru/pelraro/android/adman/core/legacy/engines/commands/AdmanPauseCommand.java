/*
 * Carries only the fixed type admanPauseCommand; target engines stay null and no payload is added.
 */
package ru.pelraro.android.adman.core.legacy.engines.commands;

/**
 * Команда приостановки показов рекламных блоков
 */
public class AdmanPauseCommand extends AbstractEngineCommand {

    public static final String TYPE = "admanPauseCommand";

    public AdmanPauseCommand() {
        super(TYPE);
    }

}
