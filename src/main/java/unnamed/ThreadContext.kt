/*
 * Switches a coroutine's thread context elements in and out: updateThreadContext counts the
 * elements, then updates none, the single element directly or all of them through a ThreadState,
 * and returns a marker that restoreThreadContext must receive to undo the same case.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

// Returned by updateThreadContext when the context holds no thread context elements
private val ZERO_MARKER = Symbol("ZERO")

private val countAll: (Any?, CoroutineContext.Element) -> Any? = ThreadCountFunction

private val findElement: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = ThreadElementFinder

private val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState = ThreadStateUpdater

private val restoreState: (ThreadState, CoroutineContext.Element) -> ThreadState = ThreadStateRestorer

fun getThreadContextSize(context: CoroutineContext) : Any = context.fold(0, countAll)!!

fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // The count fold yields 0 for no elements, the element itself for one, and n for n elements;
    // two elements give 2.
    val state = oldState ?: getThreadContextSize(context)
    return when {
        state === 0 -> ZERO_MARKER
        state is Int -> context.fold(ThreadState(context, state), updateState)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === ZERO_MARKER) return
    when (oldState) {
        is ThreadState -> {
            oldState.release()
            context.fold(oldState, restoreState)
        }
        else -> {
            // A lone element's saved value is restored by finding that element again with
            // findElement.
            val element = context.fold(null, findElement) as ThreadContextElement<Any?>
            element.restoreThreadContext(context, oldState)
        }
    }
}
