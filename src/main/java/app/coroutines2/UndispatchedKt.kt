/*
 * Runs suspend blocks at once on the calling thread instead of dispatching them.
 * startCoroutineUnintercepted installs the completion's thread context around the first run and
 * resumes the completion itself unless the block suspended. startUndispatchedOrReturn runs the
 * block with the scope coroutine as its continuation and completes that coroutine once with the
 * result. It returns COROUTINE_SUSPENDED when the block suspends or the coroutine still waits for
 * children, and throws rather than returns when the coroutine completed exceptionally.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.coroutines2

import app.coroutines.COMPLETING_WAITING_CHILDREN
import app.coroutines.CompletedExceptionally
import app.coroutines.RECOVER_STACK_TRACES
import app.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

internal fun <R, T> (suspend (R) -> T).startCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
) {
    // The probed completion is used both to start the block and to resume with its result, so
    // debug probes see the whole run.
    val probeCompletion = probeCoroutineCreated(completion)
    val undeliveredElementException: Any? = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, probeCompletion)
        } finally {
            // Restoring in finally ensures a throwing block cannot leave the thread's context
            // altered.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception from the first run goes to the completion instead of the caller, and the
        // early return skips the success path below.
        probeCompletion.resumeWith(Result.failure(e))
        return
    }
    // Any value other than COROUTINE_SUSPENDED means the block finished synchronously, so nothing
    // else will resume the completion.
    if (undeliveredElementException !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        probeCompletion.resumeWith(Result.success(undeliveredElementException as T))
    }
}

/**
 * Starts this coroutine in an undispatched manner, returning [COROUTINE_SUSPENDED] if it suspends.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the throwable lets it pass through makeCompletingOnce like any other result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The block has finished but children are still running, so the coroutine completes later and
    // the caller is told it suspended.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // as an intermediate step of exception resolving logic
        val unwrappedException = uCont
        // With stack-trace recovery on and uCont being a stack frame, the cause is rebuilt against
        // that frame; otherwise the original cause is thrown.
        throw if (RECOVER_STACK_TRACES && unwrappedException is CoroutineStackFrame) {
            recoverFromStackFrame(cause, unwrappedException)
        } else {
            cause
        }
    }
    // unboxState strips any internal wrapper from the completed state to give the plain result.
    return state.unboxState()
}
