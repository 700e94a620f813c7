/*
 * Fold step that updates each ThreadContextElement for the ThreadState's context and stores the
 * returned old value into that state's value.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadStateUpdater : Function2<ThreadState, CoroutineContext.Element, ThreadState> {
    override fun invoke(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>)
            state.value = element.updateThreadContext(state.context)
        return state
    }
}
