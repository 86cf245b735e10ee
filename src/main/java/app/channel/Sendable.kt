/*
 * Contract for a queued send node: a value, plus a two-step resume in which tryResumeSend claims
 * the node and completeResume finishes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

interface Sendable<E> {

    fun getValue(): Any

    /**
     * 完成恢复
     */
    fun completeResume(value: E)

    /**
     * 尝试恢复
     */
    fun tryResumeSend(value: E, otherOp: LockFreeLinkedListNode.PrepareOp?): Symbol?
}
