package messaging.consumer

import base.BaseConsumer
import li.c_2
import me.peltazo.app.bean.event.RefreshTokenEvent

class RefreshTokenConsumer : BaseConsumer(), MessageConsumer {

    companion object {}

    /**
     * The payload and the sender are not read, so every message of this type posts a new refresh
     * event.
     */
    override fun consume(senderId: String?, json: String?) {
        c_2.c().k(RefreshTokenEvent())
    }

    override fun type(): List<Any> {
        return arrayListOf(30)
    }

    override fun getConsumerName(): String {
        return "RefreshTokenConsumer"
    }
}
