/*
 * Handles type-100 messages by parsing an UploadLogMessage and flushing logs through Logger2. When
 * the message's uploadAgoraLog flag is set, it also uploads the Agora log file.
 */
package messaging.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import app.log.Logger2
import me.peltazo.app.bean.im.transmission.UploadLogMessage

class UploadLogConsumer : BaseConsumer(), MessageConsumer {

    companion object {}

    override fun consume(senderId: String?, json: String?) {
        val uploadLogMessage = JsonUtils.fromJson(json, UploadLogMessage::class.java) ?: return
        // The flush runs for every parsed message, before the upload flag is checked.
        Logger2.flushLogs()
        if (uploadLogMessage.uploadAgoraLog) {
            Logger2.uploadAgoraLogFile()
        }
    }

    override fun type(): List<Any> {
        return arrayListOf(100)
    }

    override fun getConsumerName(): String {
        return "UploadLogConsumer"
    }
}
