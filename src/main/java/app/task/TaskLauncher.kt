package app.task

import app.coroutines.DispatcherProvider
import app.coroutines.JobFactory
import com.solrinix.aar.task.TaskUtil
import logging.Logger2
import tasks.BackgroundTask
import tasks.CloseableScope
import tasks.TaskCallback

open class TaskLauncher {

  companion object {}

  /**
   * Subclasses must override this. The default getter throws, so any log call on a bare
   * TaskLauncher fails.
   */
  open val tag: String
    get() = throw NullPointerException()

  /**
   * One scope per launcher. Both launch overloads run their tasks on it.
   */
  private val scope = CloseableScope(JobFactory.newJob() + DispatcherProvider.dispatcher())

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

  fun <T> launch(task: TaskCallback<T>) {
    TaskUtil.execute(scope, task)
  }
}
