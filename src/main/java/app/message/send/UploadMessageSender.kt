/*
 * Base for file-message senders: interceptMessage uploads the local file when needed and, once the
 * upload succeeds, stores the returned server path and calls the callback with null. Subclasses
 * supply fileType, which tags the upload task. An upload error marks the message SEND_FAILED with
 * FAILED_REASON_UPLOAD, so a resend uploads again; on that path the callback is not called.
 */
package app.message.send

import app.account.AccountManager
import app.chatuser.MessageRepository
import me.peltazo.app.bean.upload.UploadTask
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.manager.message.BaseMessageSender
import upload.UploadListener
import java.util.UUID

/**
 * 文件信息的发送器
 */
abstract class UploadMessageSender : BaseMessageSender() {

    override fun interceptMessage(isResend: Boolean, message: DbMessage, callback: ((Map<String, Any?>?) -> Unit)?) {
        //判断文件是否已经上传（防止重复上传）
        val shouldUpload = message.sendFailedReason == DbMessage.FAILED_REASON_UPLOAD || message.serverSavePath.isNullOrEmpty()

        // Uploads when sendFailedReason is FAILED_REASON_UPLOAD or no server path is stored;
        // otherwise the callback runs at once with null.
        if (shouldUpload) {
            // Each upload gets a random UUID as its id; ownerId and localSavePath must be
            // non-null, or !! throws before the task starts.
            UploadTask()
                .setId(UUID.randomUUID().toString())
                .setSenderUid(AccountManager.getUserId())
                .setReceiverUid(message.ownerId!!)
                .setFileType(fileType)
                .setLocalPath(message.localSavePath!!)
                .setListener(UploadCallback(message, callback, this))
                .start()
        } else callback?.invoke(null)
    }

    abstract val fileType: Int

    class UploadCallback(
        private val message: DbMessage,
        private val callback: ((Map<String, Any?>?) -> Unit)?,
        private val sender: BaseMessageSender
    ) : UploadListener() {
        override fun onError(error: String?) {
            sender.updateMessageStatus(message.ownerId!!, message.localId, DbMessage.SEND_FAILED, DbMessage.FAILED_REASON_UPLOAD, null)
        }

        override fun onSuccess(result: Any) {
            // The result is cast to String, so the listener must report the server path as a
            // string.
            MessageRepository.updateServerSavePath(message.ownerId!!, message.localId, result as String)
            callback?.invoke(null)
        }
    }

}
