/*
 * A Timber tree: its log override returns at once for priorities 2 and 3 (Log.VERBOSE and
 * Log.DEBUG), and all other priorities reach an empty default branch.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class LogTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        switch (priority) {
            case 2:
            case 3:
                return;
            default:
        }
    }
}
