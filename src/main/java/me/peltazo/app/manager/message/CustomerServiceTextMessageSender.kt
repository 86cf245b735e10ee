/*
 * Sends a customer-service text message right away, with no extra request parameters.
 */
package me.peltazo.app.manager.message

import me.peltazo.app.bean.api.ServerResult
import me.peltazo.app.bean.textchat.SendMessageResult
import me.peltazo.app.db.model.DbMessage
import app.network.ApiClient
import rx.Observable

class CustomerServiceTextMessageSender : BaseMessageSender() {

    override val tag: String
        get() = "CustomerServiceTextMessageSender"

    override val messageType: Int
        get() = 210
    /**
     * Calls back at once with null, so delivery goes straight on to buildRequest.
     */
    override fun interceptMessage(isResend: Boolean, message: DbMessage, callback: ((Map<String, Any?>?) -> Unit)?) {
        callback?.invoke(null)
    }
    override fun buildRequest(
        message: DbMessage,
        parameters: Map<String, Any?>?
    ): Observable<ServerResult<SendMessageResult>?> {
        // Needs a non-null owner and content; the owner is used as the receiving user id.
        return ApiClient.getApiService().sendCustomerServiceTextMessage(
            msgType = "text",
            receiveUserId = message.ownerId!!,
            msgContent = message.content!!
        )
    }
}
