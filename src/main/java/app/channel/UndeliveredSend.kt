/*
 * A suspended send that hands its element to onUndeliveredElement, in the sender's continuation
 * context, when the node is removed instead of delivered.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.channel

import app.coroutines.CancellableContinuation
import kotlinx.coroutines.internal.callUndeliveredElement

class UndeliveredSend<E>(
    element: E,
    continuation: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : SendContinuation<E>(element, continuation) {

    override fun onUndeliveredHook() {
        onUndeliveredElement.callUndeliveredElement(getElement(), continuation.context)
    }

    override fun remove(): Boolean {
        // A false result means the node was already removed, so the hook is skipped and the
        // element is not reported twice.
        if (!super.remove()) return false
        onUndeliveredHook()
        return true
    }
}
