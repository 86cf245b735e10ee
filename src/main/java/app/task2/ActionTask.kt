/*
 * A task that runs a stored lambda once and returns -1.
 */
package app.task2

internal class ActionTask(
    name: String,
    val repeatable: Boolean,
    val action: () -> Unit
) : Task(name, repeatable) {
    override fun execute(): Long {
        action.invoke()
        return -1L
    }
}
