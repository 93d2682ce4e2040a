/*
 * Carries only the fixed type admanResumeCommand; target engines stay null and the stopped flag
 * starts false.
 */
package ru.pelraro.android.adman.core.legacy.engines.commands;

/**
 * Команда возобновления показов рекламных блоков
 */
public class AdmanResumeCommand extends AbstractEngineCommand {

    public static final String TYPE = "admanResumeCommand";

    public AdmanResumeCommand() {
        super(TYPE);
    }

}
