/*
 * Declares a T-to-V converter that also creates Releasable ConverterState objects.
 */
package app.mapping

import app.callback.IntCallback

interface Converter<T, V>: Supplier<V>, IntCallback<T, V> {
    fun get(input: T): V
    fun createState(): ConverterState<T, V>

    interface ConverterState<T, V> : Releasable, IntCallback<T, V>
}
