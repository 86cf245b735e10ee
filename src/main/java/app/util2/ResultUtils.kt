@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

/**
 * Wraps the exception in a Result typed as Nothing, so it fits any Result<T>.
 */
inline fun failure(exception: Throwable) = Result.failure<Nothing>(exception)

// A failed result's value is a Result.Failure holding the exception
fun Any?.throwIfFailure() {
    if (this is Result.Failure) throw exception
}
