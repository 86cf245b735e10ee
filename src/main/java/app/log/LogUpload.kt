package app.log

import app.util.AppContextHolder
import me.peltazo.app.R
import me.peltazo.app.bean.upload.UploadTask
import me.peltazo.app.ui.activity.base.BaseActivity
import upload.UploadListener
import java.util.UUID

/**
 * Uploads the app logs the user sends from the settings (file type 40): packs them, then the
 * listener hears the uploaded file's url, or the error.
 */
fun Logger2.upload(activity: BaseActivity?, listener: UploadListener) {
    val zip = packLogs()
    if (zip == null) {
        listener.onError(AppContextHolder.getString(R.string.no_data))
        return
    }
    UploadTask()
        .setActivity(activity)
        .setId(UUID.randomUUID().toString())
        .setFileType(40)
        .setLocalPath(zip.absolutePath)
        .setListener(listener)
        .start()
}
