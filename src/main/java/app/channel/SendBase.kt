/*
 * Base class for a list node that carries a send. Its value is the EMPTY symbol, it has no
 * undelivered-element handler by default, and each subclass must define how it resumes on close.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

abstract class SendBase<E> : LockFreeLinkedListNode(), Sendable<E> {

    override fun getValue(): Symbol {
        return EMPTY
    }

    open fun getOnUndeliveredElement(value: E): ((Throwable) -> Unit)? {
        return null
    }

    abstract fun resumeClosed(closed: Closed<*>)

}
