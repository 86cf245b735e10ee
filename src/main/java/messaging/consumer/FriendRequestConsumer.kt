/*
 * Handles incoming messages of type 10 by parsing the JSON into a FriendRequestMessage and posting
 * it on the default EventBus for subscribers.
 */
package messaging.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.im.transmission.FriendRequestMessage

class FriendRequestConsumer : BaseConsumer(), MessageConsumer {

    companion object {}

    override fun consume(senderId: String?, json: String?) {
        // If parsing returns null, the method returns early and nothing is posted.
        val message = JsonUtils.fromJson(json, FriendRequestMessage::class.java) ?: return
        EventBus.getDefault().post(message)
    }

    override fun type(): List<Any> {
        return arrayListOf(10)
    }

    override fun getConsumerName(): String {
        return "FriendRequestConsumer"
    }
}
