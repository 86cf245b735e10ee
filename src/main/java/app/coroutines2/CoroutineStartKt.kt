/*
 * Starts coroutines through their interceptor with cancellable dispatch. Any exception thrown
 * while starting is turned into a failed result on a completion continuation and then rethrown.
 * The Continuation<Unit> variant resumes an existing continuation and reports failure to a
 * separate fatalCompletion. The lambda variant builds the coroutine from a receiver, reports
 * failure to its own completion, and passes an optional onCancellation handler on to the resume.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Reporting the failure and then rethrowing means a failed start both completes the continuation
 * and stops the calling start function from returning normally.
 */
private fun Continuation<*>.resumeWithException(exception: Throwable) {
    // Complete the caller's continuation with the failure
    resumeWith(Result.failure(exception))
    // propagate the original exception to the caller
    throw exception
}

internal fun Continuation<Unit>.startCoroutineCancellable(
    fatalCompletion: Continuation<*>
) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        fatalCompletion.resumeWithException(e)
    }
}

internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // createCoroutineUnintercepted builds the coroutine without running it, and intercepted()
        // wraps it with the context's dispatcher before the cancellable resume.
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
