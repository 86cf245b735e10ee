/*
 * Builds a single coroutine dispatcher for the main thread's Looper, backed by a Handler that
 * posts asynchronous messages where the platform allows it. createMainHandler picks the handler by
 * API level, and the object's initializer wraps the result with asCoroutineDispatcher.
 */
package app.async

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

internal object MainDispatcher {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Built once when the object is first used; runCatching turns any exception from handler
     * creation or wrapping into null, so callers must handle a missing dispatcher.
     */
    @JvmField
    val mainDispatcher: HandlerDispatcher? = runCatching {
        createMainHandler(
            Looper.getMainLooper(), true
        ).asCoroutineDispatcher()
    }.getOrNull()

    /**
     * Creates a handler on [looper] whose messages are asynchronous where the platform
     * allows it, falling back to a plain handler otherwise.
     */
    @Suppress("SameParameterValue")
    @VisibleForTesting
    @SuppressLint("DiscouragedPrivateApi")
    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        // With async false, or below API 16, no reflection is tried and a plain Handler is
        // returned.
        return if (async && Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT >= 28) {
                // createAsync is static, so invoke gets a null receiver and only the looper
                // argument.
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                // Below API 28 the (Looper, Callback, boolean) constructor is looked up instead;
                // if it is absent, a plain Handler is returned right away.
                val constructor = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                } catch (e: NoSuchMethodException) {
                    return Handler(looper)
                }
                // A null callback and true for the boolean ask for asynchronous messages.
                constructor.newInstance(looper, null, true)
            }
        } else {
            Handler(looper)
        }
    }
}
