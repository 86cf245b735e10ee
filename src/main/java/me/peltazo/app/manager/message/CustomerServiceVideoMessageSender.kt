/*
 * Sends a customer-service video. The class extends UploadMessageSender with file type 30, and its
 * buildRequest posts the stored server path along with the image ratio and duration parsed from
 * the message's JSON content.
 */
package me.peltazo.app.manager.message

import app.ui.JsonUtils
import me.peltazo.app.bean.api.ServerResult
import me.peltazo.app.bean.message.CustomerServiceVideo
import me.peltazo.app.bean.textchat.SendMessageResult
import me.peltazo.app.db.model.DbMessage
import app.network.ApiClient
import app.message.send.UploadMessageSender
import rx.Observable

class CustomerServiceVideoMessageSender : UploadMessageSender() {

    override val tag: String
        get() = "CustomerServiceVideoMessageSender"

    override val messageType: Int
        get() = 270

    override val fileType: Int
        get() = 30

    override fun buildRequest(
        message: DbMessage,
        parameters: Map<String, Any?>?
    ): Observable<ServerResult<SendMessageResult>?> {
        // The content must parse as CustomerServiceVideo; a null bean or a missing serverSavePath
        // throws at the !! below.
        val parseBean = JsonUtils.fromJson(message.content, CustomerServiceVideo::class.java)
        return ApiClient.getApiService().sendVideoMessage(
            "video",
            message.ownerId!!,
            message.serverSavePath!!,
            parseBean!!.imageRatio,
            parseBean.duration)
    }
}
