/*
 * Sends a text-to-voice message. The class extends UploadMessageSender with file type 51, and its
 * buildRequest sends the server path with the original text and seconds from the JSON content.
 * After each updateMessage call it also posts a SendMessageSuccessEvent.
 */
package me.peltazo.app.manager.message

import app.ui.JsonUtils
import me.peltazo.app.bean.api.ServerResult
import me.peltazo.app.bean.event.SendMessageSuccessEvent
import me.peltazo.app.bean.message.VoiceTranslate
import me.peltazo.app.bean.textchat.SendMessageResult
import me.peltazo.app.db.model.DbMessage
import app.network.ApiClient
import app.message.send.UploadMessageSender
import rx.Observable
import org.greenrobot.eventbus.EventBus

class VoiceTranslateMessageSender : UploadMessageSender() {

    override val tag: String
        get() = "VoiceTranslateMessageSender"

    override val messageType: Int
        get() = 41

    override val fileType: Int
        get() = 51

    /**
     * The event is posted even when result is null, because only the parent skips its status
     * update in that case. It carries the old message's type and localId.
     */
    override fun updateMessage(result: DbMessage?, oldMessage: DbMessage) {
        super.updateMessage(result, oldMessage)
        EventBus.getDefault().post(SendMessageSuccessEvent(oldMessage.type, oldMessage.localId))
    }

    override fun buildRequest(
        message: DbMessage,
        parameters: Map<String, Any?>?
    ): Observable<ServerResult<SendMessageResult>?> {
        // The content must parse as VoiceTranslate with a non-null originalContent, or the !!
        // throws before any request is made.
        val parseBean = JsonUtils.fromJson(message.content, VoiceTranslate::class.java)
        return ApiClient.getApiService().sendVoiceMessage(
            "textToVoice",
            message.ownerId!!,
            message.serverSavePath!!,
            parseBean!!.originalContent!!,
            parseBean.originalSecond)
    }
}
