/*
 * Checks a download task and hands it to one shared engine, or passes a cancel request through by
 * id. The checks run on id, then URL, then save path. The first one that is null or empty is
 * logged and reported through onFailure with the server-exception string, and the engine is never
 * called.
 */
package download

import app.log.Logger2
import app.util.AppContextHolder
import download.engine.DownloadEngine
import me.peltazo.app.R
import me.peltazo.app.bean.download.DownloadTask

object DownloadManager {
    /**
     * One engine instance serves every call made on this object.
     */
    private val engine = DownloadEngine()

    fun start(task: DownloadTask) {
        if (task.id.isNullOrEmpty()) {
            Logger2.f(TAG, "start failed -> id should not be null")
            task.listener?.onFailure(false, AppContextHolder.getString(R.string.server_exception))
            return
        }

        if (task.downloadUrl.isNullOrEmpty()) {
            Logger2.f(TAG, "start failed -> downloadUrl should not be null")
            task.listener?.onFailure(false, AppContextHolder.getString(R.string.server_exception))
            return
        }

        if (task.savePath.isNullOrEmpty()) {
            Logger2.f(TAG, "start failed -> savePath should not be null")
            task.listener?.onFailure(false, AppContextHolder.getString(R.string.server_exception))
            return
        }

        engine.start(task)
    }

    fun cancel(taskId: String) {
        // An empty id is ignored without logging.
        if (taskId.isNotEmpty()) {
            Logger2.i(TAG, "cancel -> taskId($taskId)")
            engine.cancel(taskId)
        }
    }

    private const val TAG = "DownloadManager"
}
