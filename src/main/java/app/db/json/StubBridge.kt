/*
 * Open base: setStub, reset and fail throw NullPointerException unless overridden, and release
 * does nothing.
 */
package app.db.json

open class StubBridge {

    open fun setStub(enabled: Boolean, stub: String?): Unit = throw NullPointerException()

    open fun reset(): Unit = throw NullPointerException()

    open fun release() = Unit

    open fun fail(): Unit = throw NullPointerException()
}
