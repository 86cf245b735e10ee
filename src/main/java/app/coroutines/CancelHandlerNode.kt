/*
 * Abstract base that is both a lock-free linked-list node and a (Throwable) -> Unit function;
 * subclasses must implement onCancel and invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.coroutines

import kotlinx.coroutines.internal.LockFreeLinkedListNode

public abstract class CancelHandlerNode : LockFreeLinkedListNode(), (Throwable) -> Unit {
    abstract fun onCancel(cause: Throwable)
}
