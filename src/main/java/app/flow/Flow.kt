/*
 * A single-method suspending source that pushes its values into a FlowCollector.
 */
package app.flow

fun interface Flow<T> {
    suspend fun collect(collector: FlowCollector<T>)
}
