/*
 * Handles incoming messages of type 20 by parsing the JSON into a BecomeFriendMessage and posting
 * it on the default EventBus for subscribers.
 */
package messaging.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.im.transmission.BecomeFriendMessage

class BecomeFriendConsumer : BaseConsumer(), MessageConsumer {

    companion object {}

    override fun consume(senderId: String?, json: String?) {
        // If parsing returns null, the method returns early and nothing is posted.
        val message = JsonUtils.fromJson(json, BecomeFriendMessage::class.java) ?: return
        EventBus.getDefault().post(message)
    }

    override fun type(): List<Any> {
        return arrayListOf(20)
    }

    override fun getConsumerName(): String {
        return "BecomeFriendConsumer"
    }
}
