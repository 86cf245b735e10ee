package upload

import me.peltazo.app.bean.upload.UploadTask

/**
 * Sends the file of each task it is given; UploadManager checks the task first.
 */
interface UploadEngine {

    fun enqueue(task: UploadTask)
}
