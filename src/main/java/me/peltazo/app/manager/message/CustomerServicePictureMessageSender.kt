/*
 * Sends a customer-service picture as an image message. The class extends UploadMessageSender with
 * file type 21, and its buildRequest posts the stored server path with the image ratio read from
 * the message's JSON content.
 */
package me.peltazo.app.manager.message

import app.ui.JsonUtils
import me.peltazo.app.bean.api.ServerResult
import me.peltazo.app.bean.message.CustomerServicePicture
import me.peltazo.app.bean.textchat.SendMessageResult
import me.peltazo.app.db.model.DbMessage
import app.network.ApiClient
import app.message.send.UploadMessageSender
import rx.Observable

class CustomerServicePictureMessageSender: UploadMessageSender() {

    override val tag: String
        get() = "CustomerServicePictureMessageSender"

    override val messageType: Int
        get() = 260

    override val fileType: Int
        get() = 21

    override fun buildRequest(
        message: DbMessage,
        parameters: Map<String, Any?>?
    ): Observable<ServerResult<SendMessageResult>?> {
        // The content must parse as CustomerServicePicture, and serverSavePath must be set; a null
        // in either throws at the !! below.
        val parseBean = JsonUtils.fromJson(message.content, CustomerServicePicture::class.java)
        return ApiClient.getApiService().sendImageMessage(
            "image",
            message.ownerId!!,
            message.serverSavePath!!,
            parseBean!!.imageRatio)
    }
}
