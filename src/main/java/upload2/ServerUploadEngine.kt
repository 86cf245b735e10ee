/*
 * Uploads a local file as a multipart request and reports the result through the task's listener.
 * enqueue registers the task in a lock-guarded list, rejecting a duplicate id. uploadFile then
 * derives a file name, a target code and an optional directory from the task type, builds the
 * parts, can wrap the file body for progress, and subscribes to the API call. Tasks with an
 * activity share one loading dialog counted by loadingCount. Each finished request removes its
 * task and releases its count, and the dialog is dismissed when the count reaches zero.
 */
package upload2

import app.log.Logger2
import app.network.ApiClient
import app.network.ApiSubscriber
import app.network.IoScheduler
import app.network.RxSchedulers
import app.ui.dialog.LoadingDialog
import app.util.FileUtil
import app.util.HandlerUtil
import java.io.File
import java.util.UUID
import me.peltazo.app.R
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.upload.UploadFileResult
import me.peltazo.app.bean.upload.UploadTask
import me.peltazo.app.ui.activity.base.BaseActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import upload.ProgressRequestBody
import upload.ProgressSubscriber
import upload.UploadEngine

class ServerUploadEngine : UploadEngine {
    private var dialog: LoadingDialog? = null
    /**
     * This is the number of pending uploads that asked for the loading dialog; the dialog stays
     * open until it falls to zero.
     */
    private var loadingCount = 0
    private val tasks = mutableListOf<UploadTask>()
    private val lock = Any()

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun showLoading(activity: BaseActivity) {
        // The dialog is shown through HandlerUtil.post, so the count and the dialog change inside
        // the posted runnable.
        HandlerUtil.post { this.showLoadingDialog(activity) }
    }

    private fun showLoadingDialog(activity: BaseActivity) {
        // The count goes up before the early return, so with two uploads running it reaches 2, and
        // the first completion leaves the dialog open at 1.
        loadingCount++
        if (dialog != null) return
        dialog = LoadingDialog(activity).apply {
            setMessage(activity.getString(R.string.sending))
            setCancelable(false)
            show()
        }
    }

    private fun uploadFile(task: UploadTask) {
        var fileUid: String
        var fileType = -1
        // only audio files are stored under a sender/receiver directory
        var fileDir = ""
        // Each known type picks a file name and a target code; type 20, for example, gives a
        // 32-character hex UUID plus ".jpg" with target 10. Any other type leaves the name empty
        // and the target at -1.
        when (task.fileType) {
            // 图片
            20 -> {
                fileUid = UUID.randomUUID().toString().replace("-".toRegex(), "") + ".jpg"
                fileType = 10
            }
            21 -> {
                fileUid = UUID.randomUUID().toString().replace("-".toRegex(), "") + ".jpg"
                fileType = 50
            }
            // 视频
            30 -> {
                fileUid = UUID.randomUUID().toString().replace("-".toRegex(), "") + ".mp4"
                fileType = 230
            }
            // 语音
            50 -> {
                fileUid = UUID.randomUUID().toString().replace("-".toRegex(), "") + ".amr"
                fileType = 220
                fileDir = "${task.senderUid}/${task.receiverUid}/"
            }
            51 -> {
                fileUid = UUID.randomUUID().toString().replace("-".toRegex(), "") + ".wav"
                fileType = 220
                fileDir = "${task.senderUid}/${task.receiverUid}/"
            }
            40 -> {
                // Zip names come from the current millisecond time, so two calls in the same
                // millisecond get the same name.
                fileUid = System.currentTimeMillis().toString() + "_app.zip"
                fileType = 310
            }
            41 -> {
                fileUid = System.currentTimeMillis().toString() + "_agora.zip"
                fileType = 310
            }
            60 -> {
                fileUid = "chat_user.zip"
                fileType = 320
            }
            else -> fileUid = ""
        }

        val targetPart = MultipartBody.Part.createFormData("target", fileType.toString())
        // This is null when no directory was set, which among the shown types means every type
        // except 50 and 51.
        val dirPart = if (fileDir.isEmpty()) null else MultipartBody.Part.createFormData("fileDir", fileDir)
        val namePart = MultipartBody.Part.createFormData("fileName", fileUid)

        // localPath is required; a null value throws here.
        val path = task.localPath!!
        val file = File(path)
        val fileBody = file.asRequestBody("multipart/form-data".toMediaType())
        // With progressCallback on, the file body is wrapped in a ProgressRequestBody fed to an
        // UploadProgressSubscriber for this task; otherwise the plain file body is sent.
        val filePart = if (task.progressCallback) {
            val callback = UploadProgressSubscriber(task)
            val body = ProgressRequestBody(fileBody, callback)
            MultipartBody.Part.createFormData("file", fileUid, body)
        } else {
            MultipartBody.Part.createFormData("file", fileUid, fileBody)
        }

        // Only tasks with an activity take a dialog count, which matches the guarded decrements in
        // both callbacks.
        task.activity?.let { activity -> showLoading(activity) }
        Logger2.i(TAG,
                "uploadFile -> id(${task.id}) fileType(${task.fileType}) " +
                        "localPath(${task.localPath}) size(${FileUtil.formatSize(file.length())})")
        ApiClient.getApiService()
                .uploadFile(targetPart, dirPart, namePart, filePart)
                .compose(IoScheduler.io())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ApiSubscriber<UploadFileResult>() {
                    override fun onError(throwable: ResponseException) {
                        throwable.setToast(false)
                        super.onError(throwable)
                        Logger2.f(TAG, "upload failed -> ${throwable.message}")
                        // Removing the task under the lock frees its id, so a later enqueue with
                        // the same id is accepted.
                        synchronized (lock) {
                            tasks.remove(task)
                        }
                        if (task.activity != null && --loadingCount <= 0) dismissDialog()
                        task.listener?.onError(throwable.message)
                    }

                    override fun onSuccess(t: UploadFileResult) {
                        Logger2.i(TAG, "upload success -> url(${t.url})")
                        synchronized (lock) {
                            tasks.remove(task)
                        }
                        if (task.activity != null && --loadingCount <= 0) dismissDialog()
                        // The result url must be non-null, or this call throws after the loading
                        // state is released.
                        task.listener?.onSuccess(t.url!!)
                    }
                })
    }

    /**
     * A task whose id matches a registered one is only logged, and its listener gets no callback.
     */
    override fun enqueue(task: UploadTask) {
        synchronized (lock) {
            tasks.firstOrNull { it.id == task.id }?.let {
                Logger2.f(TAG, "start failed -> already exist task with id(${task.id})")
                return
            }
            tasks.add(task)
        }

        uploadFile(task)
    }

    companion object {
        private const val TAG = "ServerUploadEngine"
    }

    class UploadProgressSubscriber(private val task: UploadTask) : ProgressSubscriber<UploadFileResult>() {
        override fun onProgress(total: Long, current: Long) {
            // The percentage is an integer and truncated: 1023 of 2048 bytes gives 49.95, which is
            // reported as 49.
            val progress = (current / total.toFloat() * 100).toInt()
            task.listener?.onProgress(progress)
        }
    }
}
