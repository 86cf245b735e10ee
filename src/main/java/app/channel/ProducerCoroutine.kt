/*
 * A coroutine that is also a producer scope over its channel. A failure closes the channel with
 * the exception, and cancellation closes it normally.
 */
package app.channel

import app.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

private class ProducerCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>
) : ChannelCoroutine<E>(parentContext, channel, initParentJob = true, active = true), ProducerScope<E> {

    override fun handleException(exception: Throwable, handled: Boolean) {
        // close returns false when the channel was already closed; only then, and only if nothing
        // else handled the exception, does it go to the context's handler.
        if (!channel().close(exception) && !handled) {
            this.context.handleCoroutineException(exception)
        }
    }

    override fun onCancelImpl(value: Unit) {
        channel().close()
    }

    override val isClosedForSend: Boolean
        get() = super<ChannelCoroutine>.isClosedForSend
}
