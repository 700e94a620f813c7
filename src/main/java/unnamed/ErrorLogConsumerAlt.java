/*
 * Logs a failed stream's Throwable and does nothing else; the fragment passes it as the error
 * callback after a sync.
 */
package unnamed;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumerAlt<T> implements Consumer<Throwable> {
    public static final ErrorLogConsumerAlt INSTANCE = new ErrorLogConsumerAlt();

    @Override
    public final void accept(Throwable it) {
        DebugLog.logDebug(it, new Object[0]);
    }
}
