/*
 * Builds a java.util.concurrent CancellationException from the message, then attaches the cause
 * through initCause; a null cause is accepted.
 */
package app.coroutines

import java.util.concurrent.CancellationException

object CancellationUtils {
    fun cancellationWithCause(message: String?, cause: Throwable?): CancellationException {
        val exception = CancellationException(message)
        exception.initCause(cause)
        return exception
    }
}
