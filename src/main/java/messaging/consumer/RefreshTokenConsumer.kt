/*
 * Handles type-30 messages by posting a RefreshTokenEvent. The sender and the JSON are ignored, so
 * every message of this type triggers a refresh.
 */
package messaging.consumer

import base.BaseConsumer
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.event.RefreshTokenEvent

class RefreshTokenConsumer : BaseConsumer(), MessageConsumer {

    companion object {}

    override fun consume(senderId: String?, json: String?) {
        EventBus.getDefault().post(RefreshTokenEvent())
    }

    override fun type(): List<Any> {
        return arrayListOf(30)
    }

    override fun getConsumerName(): String {
        return "RefreshTokenConsumer"
    }
}
