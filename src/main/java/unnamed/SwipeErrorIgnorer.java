/*
 * Singleton one-argument Kotlin function that takes a Throwable, discards it and returns Unit. The
 * rename screen passes it as the failure callback when the order is saved after a drag.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SwipeErrorIgnorer extends Lambda implements Function1 {
    public static final SwipeErrorIgnorer INSTANCE = new SwipeErrorIgnorer();

    @Override
    public Object invoke(Object value) {
        this.onError((Throwable) value);
        return Unit.INSTANCE;
    }

    SwipeErrorIgnorer() {
        super(1);
    }

    public final void onError(Throwable it) {
        // Errors are ignored.
    }
}
