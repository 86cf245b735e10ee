/*
 * Converts between Result values and completion states, where CompletedExceptionally marks failure
 * and any other state is the value itself. recoverResult and toFailureResult pass the exception
 * through recoverStackTrace only when recovery is enabled and the continuation is a
 * CoroutineStackFrame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.coroutines

import kotlinx.coroutines.internal.recoverStackTrace
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * 协程结果与状态之间的转换工具
 */
object ResultUtils {

    fun <T> recoverResult(state: Any?, uCont: Continuation<T>): Result<T> =
        if (state is CompletedExceptionally) {
            val exception = if (stackTraceRecoveryEnabled() && uCont is CoroutineStackFrame) {
                recoverStackTrace(state.cause, uCont)
            } else {
                state.cause
            }
            Result.failure(exception)
        } else {
            // Any other state, null included, is cast to T without a check.
            Result.success(state as T)
        }

    fun <T> toFailureResult(result: Result<T>, continuation: CancellableContinuation<*>): Any? {
        val exception = result.exceptionOrNull()
        return if (exception != null) {
            CompletedExceptionally(if (stackTraceRecoveryEnabled() && continuation is CoroutineStackFrame) recoverStackTrace(exception, continuation) else exception)
        } else {
            result.getOrNull()
        }
    }

    fun <T> toStateWithCancellation(
        result: Result<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ): Any? {
        val exception = result.exceptionOrNull()
        // A failure wins over onCancellation, which is then dropped, and no stack trace recovery
        // is done on this path.
        return if (exception != null) {
            CompletedExceptionally(exception)
        } else if (onCancellation != null) {
            CompletedWithCancellation(result.getOrNull(), onCancellation)
        } else {
            result.getOrNull()
        }
    }

}
