/*
 * Base for engine commands: holds a type string, an optional array of target-engine strings and a
 * mutable stopped flag, all exposed through the EngineCommand getters.
 */
package ru.pelraro.android.adman.core.legacy.engines.commands;

public abstract class AbstractEngineCommand implements EngineCommand {

    private boolean isStopped;

    private String type;

    private String[] targetEngines;

    public AbstractEngineCommand(String type) {
        this.type = type;
    }

    /**
     * Stores the array reference as passed; the one-argument constructor leaves targetEngines
     * null.
     */
    public AbstractEngineCommand(String type, String[] targetEngines) {
        this.type = type;
        this.targetEngines = targetEngines;
    }

    @Override
    public String[] getTargetEngines() {
        return targetEngines;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isStopped() {
        return isStopped;
    }

    public void setStopped(boolean isStopped) {
        this.isStopped = isStopped;
    }

}
