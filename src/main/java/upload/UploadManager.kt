package upload

import app.util.AppContextHolder
import logging.Logger2
import java.io.File
import me.peltazo.app.R
import me.peltazo.app.bean.upload.UploadTask
import upload2.ServerUploadEngine

object UploadManager {

    private var uploader: UploadEngine = ServerUploadEngine()

    /**
     * Each failed check reports the same parameter_exception text to the listener and returns
     * without enqueueing. With no listener, the failure is only logged.
     */
    fun startUpload(task: UploadTask) {
        val id = task.id
        if (id.isNullOrEmpty()) {
            task.listener?.onError(AppContextHolder.getString(R.string.parameter_exception))
            Logger2.logError("UploadManager", "start failed -> id should not be null")
            return
        }
        // fileType must be positive; zero is rejected too.
        if (task.fileType <= 0) {
            task.listener?.onError(AppContextHolder.getString(R.string.parameter_exception))
            Logger2.logError("UploadManager", "start failed -> invalid fileType(${task.fileType})")
            return
        }
        val localPath = task.localPath
        if (localPath.isNullOrEmpty()) {
            task.listener?.onError(AppContextHolder.getString(R.string.parameter_exception))
            Logger2.logError("UploadManager", "start failed -> localPath should not be null")
            return
        }

        val file = File(localPath)
        // Existence is checked only now; the file can still disappear before the engine reads it.
        if (!file.exists()) {
            task.listener?.onError(AppContextHolder.getString(R.string.parameter_exception))
            Logger2.logError("UploadManager", "start failed -> file not exist(${task.localPath})")
            return
        }

        uploader.enqueue(task)
    }
}
