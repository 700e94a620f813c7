/*
 * Holds the coroutine dispatchers the view models use, captured once from Dispatchers at
 * construction. Koin registers it as a single instance, so every view model shares these
 * dispatchers.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public class DispatcherProvider {
    /**
     * Dispatchers.IO, for blocking work.
     */
    private final CoroutineDispatcher ioDispatcher;
    private final CoroutineDispatcher mainDispatcher;
    private final CoroutineDispatcher defaultDispatcher;

    public CoroutineDispatcher getIoDispatcher() {
        return this.ioDispatcher;
    }

    /**
     * Dispatchers.Main, the dispatcher for UI-thread work.
     */
    public CoroutineDispatcher getMainDispatcher() {
        return this.mainDispatcher;
    }

    public DispatcherProvider() {
        this.ioDispatcher = (CoroutineDispatcher) Dispatchers.getIO();
        this.mainDispatcher = (CoroutineDispatcher) Dispatchers.getMain();
        this.defaultDispatcher = (CoroutineDispatcher) Dispatchers.getDefault();
    }
}
