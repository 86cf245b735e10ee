/*
 * Abstract list node for a pending send. It exposes its element, a hook for an element that never
 * reaches a receiver (empty by default), the two-step resume, and resumption with the close
 * exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

abstract class SendItem : LockFreeLinkedListNode() {

    abstract fun getElement(): Any?

    open fun onUndeliveredHook() {}

    abstract fun tryResumeSend(idempotent: LockFreeLinkedListNode.PrepareOp?): Symbol?

    abstract fun completeResumeSend()

    /**
     * 触发发送关闭异常
     */
    abstract fun resumeSendClosed(closed: Closed<*>)

}
