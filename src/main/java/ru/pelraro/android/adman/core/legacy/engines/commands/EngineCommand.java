/*
 * Contract each engine command exposes: a type string, target-engine strings and a stopped flag.
 */
package ru.pelraro.android.adman.core.legacy.engines.commands;

/**
 * Интерфейс команды управления движками
 */
public interface EngineCommand {

    public String[] getTargetEngines();
    
    public String getType();
    
    public boolean isStopped();
    
}
