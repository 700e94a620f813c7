/*
 * A shared error consumer that logs any received Throwable through the debug log, with no format
 * arguments.
 */
package unnamed;

import io.reactivex.functions.Consumer;

final class SyncErrorLogger<T> implements Consumer<Throwable> {
    public static final SyncErrorLogger INSTANCE = new SyncErrorLogger();

    @Override
    public final void accept(Throwable it) {
        DebugLog.logDebug(it, new Object[0]);
    }
}
