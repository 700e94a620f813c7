/*
 * Launches a coroutine whose failures are logged and handed to onError instead of propagating; an
 * exception thrown by onError itself is only logged.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

fun CoroutineScope.launchCatchError(
        context: CoroutineContext = coroutineContext,
        block: suspend () -> Unit,
        onError: (Throwable) -> Unit): Job = launch(context) {
    try {
        block()
    } catch (e: Throwable) {
        try {
            Timber.e(e)
            onError(e)
        } catch (e2: Throwable) {
            Timber.e(e2)
        }
    }
}
