/*
 * Singleton one-argument Kotlin function that takes a Throwable, discards it and returns Unit. The
 * rename screen passes it as the failure callback when a toggled entry is saved.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ItemErrorIgnorer extends Lambda implements Function1 {
    public static final ItemErrorIgnorer INSTANCE = new ItemErrorIgnorer();

    @Override
    public Object invoke(Object value) {
        this.onError((Throwable) value);
        return Unit.INSTANCE;
    }

    ItemErrorIgnorer() {
        super(1);
    }

    public final void onError(Throwable it) {
        // Errors are ignored.
    }
}
