/*
 * Base for classes that log under their own tag and run tasks through TaskUtil on a per-launcher
 * scope built from a SupervisorJob and Dispatchers.IO. Subclasses must override tag.
 */
package app.task

import com.solrinix.aar.task.TaskUtil
import app.log.Logger2
import coroutine.CloseableScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import task.BackgroundTask
import task.TaskCallback

open class TaskLauncher {

  companion object {}

  /**
   * The default getter throws, so each log helper fails unless a subclass overrides tag.
   */
  open val tag: String
    get() = throw NullPointerException()

  /**
   * One scope per launcher. launch and launchForResult run their tasks on it.
   */
  private val scope = CloseableScope(SupervisorJob() + Dispatchers.IO)

  fun logDebug(msg: String?) {
    Logger2.debug(tag, msg)
  }

  fun logInfo(msg: String?) {
    Logger2.info(tag, msg)
  }

  fun logWarning(msg: String?) {
    Logger2.warn(tag, msg)
  }

  fun launch(task: BackgroundTask) {
    TaskUtil.execute(scope, task)
  }

  fun <T> launchForResult(task: TaskCallback<T>) {
    TaskUtil.execute(scope, task)
  }
}
