/*
 * Handles type-305 typing messages. When the JSON parses to a TypingMessage, it posts a
 * TypingEvent carrying the sender ID; the parsed body itself is not used.
 */
package messaging.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.event.TypingEvent
import me.peltazo.app.bean.im.transmission.TypingMessage

class TypingConsumer : BaseConsumer(), MessageConsumer {

    companion object {}

    override fun consume(senderId: String?, json: String?) {
        if (JsonUtils.fromJson(json, TypingMessage::class.java) != null) {
            // senderId must be non-null here, or the !! operator throws.
            EventBus.getDefault().post(TypingEvent(senderId!!))
        }
    }

    override fun type(): List<Any> {
        return arrayListOf(305)
    }

    override fun getConsumerName(): String {
        return "TypingConsumer"
    }
}
