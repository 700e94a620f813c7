/*
 * Error callback that only logs the Throwable, so the failed subscription ends quietly.
 */
package unnamed;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumer<T> implements Consumer<Throwable> {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Throwable it) {
        DebugLog.logDebug(it, new Object[0]);
    }
}
