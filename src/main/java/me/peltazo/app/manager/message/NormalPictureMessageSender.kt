/*
 * Sends an ordinary picture message. The class extends UploadMessageSender with file type 21, and
 * its buildRequest sends the stored server path and the image ratio parsed from the JSON content
 * through sendMediaMessage.
 */
package me.peltazo.app.manager.message

import app.ui.JsonUtils
import me.peltazo.app.bean.api.ServerResult
import me.peltazo.app.bean.message.NormalPicture
import me.peltazo.app.bean.textchat.SendMessageResult
import me.peltazo.app.db.model.DbMessage
import app.network.ApiClient
import app.message.send.UploadMessageSender
import rx.Observable

class NormalPictureMessageSender : UploadMessageSender() {

    override val tag: String
        get() = "NormalPictureMessageSender"

    override val messageType: Int
        get() = 60

    override val fileType: Int
        get() = 21

    override fun buildRequest(
        message: DbMessage,
        parameters: Map<String, Any?>?
    ): Observable<ServerResult<SendMessageResult>?> {
        // The content must parse as NormalPicture; a null result throws at parseBean!!.
        val parseBean = JsonUtils.fromJson(message.content, NormalPicture::class.java)
        return ApiClient.getApiService().sendMediaMessage(
            "image",
            message.ownerId!!,
            message.serverSavePath!!,
            parseBean!!.imageRatio)
    }
}
