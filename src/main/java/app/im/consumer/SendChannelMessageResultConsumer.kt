/*
 * Handles the outcome of sending a channel message. On 3022 it logs success, then parses the
 * content the same way ReceiveChannelMessageConsumer does and posts the ChannelMessage on the
 * default EventBus when its channelName is non-empty. On 3023 it only logs a warning.
 */
package app.im.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import org.greenrobot.eventbus.EventBus as MessageBus
import me.peltazo.app.bean.im.channel.ChannelMessage

class SendChannelMessageResultConsumer : BaseConsumer(), MessageConsumer {
    override fun consume(type: Int?, uid: String?, content: String?, fingerprint: String?) {
        // Any type other than 3022 or 3023, including null, does nothing.
        if (type == 3022) {
            printInfo("SEND_CHANNEL_MESSAGE_SUCCESS -> type($type) uid($uid) content($content) fingerprint($fingerprint) success(true)")

            val message = JsonUtils.fromJson(content, ChannelMessage::class.java)

            if (message != null) {
                // An empty channelName is reported instead of posted.
                if (message.channelName.length > 0) {
                    printInfo("receiveChannelMessage -> $message")

                    MessageBus.getDefault().post(message)
                } else {
                    reportError("invalid ChannelMessage -> type($type) uid($uid) content($content) fingerprint($fingerprint)", "4009")
                }
            }
        } else if (type == 3023) {
            printWarning("SEND_CHANNEL_MESSAGE_FAILED -> type($type) uid($uid) content($content) fingerprint($fingerprint) success(false)")
        }
    }

    override fun type(): MutableList<Any> = mutableListOf(3022, 3023)

    override fun getConsumerName() = "SendChannelMessageResultConsumer"

    companion object {
    }
}
