/*
 * Takes its type from the caller; START is the one constant given, and no payload is added.
 */
package ru.pelraro.android.adman.core.legacy.engines.commands;

/**
 * Команда запуска работы движков
 */
public class EngineActionCommand extends AbstractEngineCommand {

    public static final String START = "startEngineCommand";

    public EngineActionCommand(String type) {
        super(type);
    }

}
