/*
 * Handles incoming messages of type 401 by parsing the JSON into a FreeChatMessage and posting it
 * on the default EventBus for subscribers.
 */
package messaging.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.im.transmission.FreeChatMessage

class FreeChatEnableConsumer : BaseConsumer(), MessageConsumer {

    companion object  {}

    override fun consume(senderId: String?, json: String?) {
        // If parsing returns null, the method returns early and nothing is posted.
        val message = JsonUtils.fromJson(json, FreeChatMessage::class.java)?:return
        EventBus.getDefault().post(message)
    }

    override fun type(): List<Any> {
        return arrayListOf(401)
    }

    override fun getConsumerName(): String {
        return "FreeChatEnableConsumer"
    }
}
