/*
 * Cancel handler bound to one linked-list node; invoke forwards to onCancel, which ignores the
 * cause and calls u() on that node.
 */
package app.coroutines

import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal class RemoveOnCancel(
    private val node: LockFreeLinkedListNode
) : CancelHandler() {
    override fun onCancel(cause: Throwable?) {
        node.u()
    }

    override fun invoke(cause: Throwable?) {
        onCancel(cause)
    }

    override fun toString(): String = "RemoveOnCancel[$node]"
}
