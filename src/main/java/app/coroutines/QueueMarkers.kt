/*
 * Holds two private Symbol markers exposed only through accessors, so callers compare against one
 * shared instance each, plus a millisecond-to-nanosecond conversion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.coroutines

import kotlinx.coroutines.internal.Symbol

object QueueMarkers {
    private val REMOVED_TASK_MARKER = Symbol("REMOVED_TASK")
    private val CLOSED_EMPTY_MARKER = Symbol("CLOSED_EMPTY")

    fun removedTask(): Symbol = REMOVED_TASK_MARKER

    fun closedEmpty(): Symbol = CLOSED_EMPTY_MARKER

    // Milliseconds to nanoseconds, saturating at Long.MAX_VALUE
    fun Long.toNanos(): Long = when {
        this <= 0L -> 0L
        // The limit is Long.MAX_VALUE / 1_000_000 = 9_223_372_036_854, so the multiplication below
        // cannot overflow; e.g. 5 ms gives 5_000_000 ns, and -3 gives 0.
        this >= (Long.MAX_VALUE / 1_000_000L) -> Long.MAX_VALUE
        else -> this * 1_000_000L
    }
}
