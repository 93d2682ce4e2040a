package ru.pelraro.android.adman.core.legacy.engines.executors;

/**
 * @param <T> Тип команды
 */
public interface CommandExecutor<T> {

	/**
	 * EngineCommandExecutor binds T to EngineCommand.
	 */
	public void execute(T command);

}
