/*
 * Forwards incoming channel messages by parsing the JSON into a ChannelMessage. If it has a
 * non-empty channelName, the message is logged and posted on the default EventBus for its
 * subscribers. An empty channelName is reported, and a null parse result is ignored.
 */
package app.im.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import me.peltazo.app.bean.im.channel.ChannelMessage
import org.greenrobot.eventbus.EventBus as MessageBus

class ReceiveChannelMessageConsumer : BaseConsumer(), MessageConsumer {
    override fun consume(type: Int?, uid: String?, content: String?, fingerprint: String?) {
        val message = JsonUtils.fromJson(content, ChannelMessage::class.java)

        if (message != null) {
            if (message.channelName.length > 0) {
                printInfo("receiveChannelMessage -> $message")

                MessageBus.getDefault().post(message)
            } else {
                reportError("invalid ChannelMessage -> type($type) uid($uid) content($content) fingerprint($fingerprint)", "4009")
            }
        }
    }

    override fun type(): MutableList<Any> = mutableListOf(3021)

    override fun getConsumerName() = "ReceiveChannelMessageConsumer"

    companion object {
    }
}
