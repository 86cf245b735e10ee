/*
 * Gives OkHttp one listener per call, which times the call and logs how long it took. A failed
 * call is logged with its message as a fatal line, which is flushed to the log file at once.
 */
package app.network

import app.log.Logger2
import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException

/**
 * One listener per call: logs how long each API call took, and why a failed one failed.
 */
class EventListenerFactory private constructor() {

    fun create(): EventListener.Factory = EventListener.Factory { CallTimeListener() }

    private class CallTimeListener : EventListener() {
        private var startNanos = 0L

        override fun callStart(call: Call) {
            startNanos = System.nanoTime()
        }

        override fun callEnd(call: Call) {
            Logger2.i(TAG, "${call.request().url.encodedPath} done in ${elapsedMillis()} ms")
        }

        override fun callFailed(call: Call, ioe: IOException) {
            Logger2.f(TAG, "${call.request().url.encodedPath} failed in ${elapsedMillis()} ms -> ${ioe.message}")
        }

        /**
         * Nanoseconds are truncated to whole milliseconds, so 2,499,999 ns gives 2 ms.
         */
        private fun elapsedMillis(): Long = (System.nanoTime() - startNanos) / 1_000_000
    }

    companion object {
        private const val TAG = "ApiCall"

        val instance = EventListenerFactory()
    }
}
