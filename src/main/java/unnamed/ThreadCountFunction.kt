/*
 * Fold step counting thread context elements: the first replaces 0 with itself, the second makes
 * 2, each later one adds 1.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadCountFunction : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
        if (element !is ThreadContextElement<*>) return state
        val c = state as? Int ?: 1
        return if (c == 0) element else c + 1
    }
}
