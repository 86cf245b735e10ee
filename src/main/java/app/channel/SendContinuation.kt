/*
 * A queue node for a sender that is suspended with an element. It holds the element and the
 * sender's continuation. When a receiver takes the element, the channel resumes the continuation
 * in two steps: tryResumeSend claims it and completeResumeSend finishes it. When the channel
 * closes, the close exception is thrown into it instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.channel

import app.coroutines.ASSERTIONS_ENABLED
import app.coroutines.CancellableContinuation
import app.coroutines.RESUME_TOKEN
import app.coroutines.classSimpleName
import app.coroutines.hexAddress
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

open class SendContinuation<E>(
    private val element: E,
    @JvmField val continuation: CancellableContinuation<Unit>
) : SendItem() {

    override fun getElement(): E = element

    // 尝试唤醒发送端
    override fun tryResumeSend(idempotent: LockFreeLinkedListNode.PrepareOp?): Symbol? {
        // tryResume gives null when the continuation was already resumed or cancelled, so null
        // tells the channel this sender cannot be matched.
        val token = continuation.tryResume(Unit, null)
                ?: return null
        if (ASSERTIONS_ENABLED && token !== RESUME_TOKEN) throw AssertionError()
        return RESUME_TOKEN
    }

    override fun completeResumeSend() = continuation.completeResume(RESUME_TOKEN)

    override fun resumeSendClosed(closed: Closed<*>) = continuation.resumeWithException(closed.sendException)

    override fun toString(): String = "$classSimpleName@$hexAddress(${getElement()})"

}
