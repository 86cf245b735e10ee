/*
 * Runnable that, when run, enters a run block with the continuation as receiver and calls
 * resumeUndispatched(Unit) there, with the dispatcher as that call's receiver.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher

internal class DispatchTask(
    private val dispatcher: CoroutineDispatcher,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        continuation.run { dispatcher.resumeUndispatched(Unit) }
    }
}
