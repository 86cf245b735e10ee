/*
 * A collector that ignores the value passed to emit and rethrows its stored cause on every call.
 */
package app.flow

class ThrowingCollector(
    @JvmField val cause: Throwable
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw cause
    }
}
