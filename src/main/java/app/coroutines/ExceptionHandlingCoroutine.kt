package app.coroutines

import kotlin.coroutines.CoroutineContext

internal open class ExceptionHandlingCoroutine(
    context: CoroutineContext,
    initParentJob: Boolean
) : AbstractCoroutine<Unit>(context, true, initParentJob) {
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        // Reports to the context's handler, then returns true so the exception counts as handled.
        return true
    }
}
