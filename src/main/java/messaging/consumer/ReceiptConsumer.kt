/*
 * Handles receipt messages of types 301, 302 and 303. Each receipt writes a state into both the
 * message repository and the chat-user repository, with 301 giving state 0 and the other types
 * giving state 1.
 */
package messaging.consumer

import base.BaseConsumer
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import app.ui.JsonUtils
import me.peltazo.app.bean.im.transmission.ReceiptMessage

class ReceiptConsumer : BaseConsumer(), MessageConsumer {

    companion object {}

    override fun consume(senderId: String?, json: String?) {
        val message = JsonUtils.fromJson(json, ReceiptMessage::class.java) ?: return
        // 301 maps to state 0, every other receipt type to state 1
        val state = if (message.type == 301) 0 else 1

        // Types 301 and 302 update by uid together with serverMessageId. Type 303 updates by uid
        // alone. Any other type is parsed but changes nothing.
        when (message.type) {
            301, 302 -> {
                // These branches require uid and serverMessageId to be non-null, because the !!
                // operator throws NullPointerException when either is null.
                MessageRepository.instance.updateReceiptState(message.uid!!, message.serverMessageId!!, state)
                ChatUserRepository.instance.updateReceiptStateByServerId(message.uid!!, message.serverMessageId!!, state)
            }
            303 -> {
                MessageRepository.instance.updateReceiptStateForUid(message.uid!!, state)
                ChatUserRepository.instance.updateReceiptState(message.uid!!, state)
            }
            else -> {}
        }
    }

    override fun type(): List<Any> {
        return arrayListOf(
            301,
            302,
            303,
        )
    }

    override fun getConsumerName(): String {
        return "ReceiptConsumer"
    }
}
