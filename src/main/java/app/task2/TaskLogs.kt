/*
 * Writes fine-level task log lines and formats nanosecond durations as six-character strings in
 * µs, ms or s.
 */
package app.task2

import java.util.logging.Logger

internal fun log(task: Task, queue: TaskQueue, message: String) {
    writeLog(task, queue, message)
}

/**
 * Rounds half away from zero into the unit. For example, 1_500_000 ns gives
 * (1_500_000+500_000)/1_000_000 = 2, which is shown as "  2 ms".
 */
internal fun formatDuration(ns: Long): String {
    return when {
        ns <= -999_500_000 -> "${(ns - 500_000_000) / 1_000_000_000} s "
        ns <= -999_500 -> "${(ns - 500_000) / 1_000_000} ms"
        ns <= 0 -> "${(ns - 500) / 1_000} µs"
        ns < 999_500 -> "${(ns + 500) / 1_000} µs"
        ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"
        else -> "${(ns + 500_000_000) / 1_000_000_000} s "
    }.let { String.format("%6s", it) }
}

private fun writeLog(task: Task, queue: TaskQueue, message: String) {
    val logger: Logger = Loggers.logger()
    logger.fine("${queue.name} ${String.format("%-22s", message)}: ${task.name}")
}
