package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * What updateThreadContext saves for a context with several thread context elements: the context
 * and the value the last element's update returned, which restoreThreadContext hands back.
 */
class ThreadState(val context: CoroutineContext, val size: Int) {
    var value: Any? = null

    /** Ends the saved state's use; the value stays for the restore that follows. */
    fun release() {
    }
}
