/*
 * Unit-result coroutine built with true and initParentJob; every job exception it receives goes to
 * handleCoroutineException together with this coroutine's context, and it always answers true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.coroutines

import kotlin.coroutines.CoroutineContext

internal open class ExceptionHandlingCoroutine(
    context: CoroutineContext,
    initParentJob: Boolean
) : AbstractCoroutine<Unit>(context, true, initParentJob) {
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }
}
