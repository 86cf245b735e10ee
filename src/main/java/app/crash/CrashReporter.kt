package app.crash

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

/**
 * Holds process-wide state. Nothing is recorded or posted until enable() is called.
 */
object CrashReporter {
  // Stores whether the CrashReporter has been enabled yet
  private var enabled = false

  // Instances whose crashes have been reported
  private val reportedObjects =
      Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

  /**
   * Enables the crash reporter.
   */
  @JvmStatic
  fun enable() {
    enabled = true
  }

  /**
   * Records the instance where a crash occurred and reports the crash.
   *
   * @param throwable The caught exception.
   * @param instance The instance where the crash occurred.
   */
  @JvmStatic
  fun report(throwable: Throwable?, instance: Any) {
    // Validate that CrashReporter was enabled prior.
    if (!enabled) {
      return
    }

    // Recorded before the getAutoLogAppEventsEnabled() gate, so isReported is true even when no report is sent. The set
    // holds keys weakly, so an entry vanishes once its instance is collected.
    reportedObjects.add(instance)

    // Report the crash instrument.
    if (FacebookSdk.getAutoLogAppEventsEnabled()) {
      ExceptionAnalyzer.execute(throwable)
      InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
    }
    postCrash(throwable)
  }

  // Check if the crash has already been reported
  @JvmStatic
  fun isReported(instance: Any): Boolean {
    return reportedObjects.contains(instance)
  }

  /**
   * Posts the crash to the main thread to cause the crash, if crash throwing is enabled.
   *
   * @param throwable Throwable that triggered the crash.
   */
  @JvmStatic
  @VisibleForTesting
  fun postCrash(throwable: Throwable?) {
    if (isCrashThrowing()) {
      Handler(Looper.getMainLooper()).post(
          object : Runnable {
            override fun run() {
              // Thrown from a main-looper post, so the caller's own try/catch cannot intercept it.
              throw RuntimeException(throwable)
            }
          })
    }
  }

  /**
   * Always false, so postCrash never posts the rethrow.
   */
  @JvmStatic
  @VisibleForTesting fun isCrashThrowing(): Boolean = false
}
