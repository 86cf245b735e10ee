/*
 * The receiving side of Flow: a suspending callback run once for each emitted value.
 */
package app.flow

fun interface FlowCollector<in T> {
    suspend fun emit(value: T)
}
