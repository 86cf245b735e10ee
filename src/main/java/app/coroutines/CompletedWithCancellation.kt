/*
 * Data pair of a result value and a handler taking a Throwable cause; equality compares both.
 */
package app.coroutines

public data class CompletedWithCancellation(
    @JvmField public val result: Any?,
    @JvmField public val onCancellation: (cause: Throwable) -> Unit
)
