/*
 * Runs runnables on the main thread through one lazily created main-looper Handler. post runs its
 * runnable at once when the caller is already on the main thread.
 */
package app.util

import android.os.Handler
import android.os.Looper

object HandlerUtil {
    private var handler: Handler? = null
    fun post(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runRunnable(runnable)
        } else {
            ensureHandler()
            // The runnable is wrapped, so removeCallbacks with the original cannot remove it; only
            // postDelayed entries are removable.
            handler?.post(Runnable { runRunnable(runnable) })
        }
    }
    /**
     * Synchronized so that concurrent first calls from several threads create a single Handler.
     */
    @Synchronized
    private fun ensureHandler() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
    }
    private fun runRunnable(runnable: Runnable) {
        runnable.run()
    }

    fun postDelayed(runnable: Runnable, delay: Long) {
        ensureHandler()
        handler?.postDelayed(runnable, delay)
    }
    fun removeCallbacks(runnable: Runnable) {
        // Before any Handler exists this is a no-op.
        handler?.removeCallbacks(runnable)
    }
}
