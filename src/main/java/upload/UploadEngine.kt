package upload

import me.peltazo.app.bean.upload.UploadTask

/**
 * What sends the files UploadManager accepts.
 */
interface UploadEngine {
    fun enqueue(task: UploadTask)
}
