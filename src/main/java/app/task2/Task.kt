/*
 * A named unit of work that belongs to at most one queue. Once its queue is set, assigning any
 * other value, including null, fails the check.
 */
package app.task2

abstract class Task(
    val name: String,
    val cancellable: Boolean = true
) {
    var queue: TaskQueue? = null
        set(newValue) {
            if (field === newValue) return
            check(field == null) { "task is in multiple queues" }
            field = newValue
        }

    var scheduledTime = -1L

    /**
     * Runs the task once.
     */
    abstract fun execute(): Long

    override fun toString() = name
}
