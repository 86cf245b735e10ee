/*
 * Handles leave-channel results by parsing, deriving success from the type and logging, and it
 * changes no other state. Messages lacking channelName or userId are reported, and a null parse
 * result is ignored.
 */
package app.im.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import me.peltazo.app.bean.im.channel.LeaveChannelResultMessage

class LeaveChannelResultConsumer : BaseConsumer(), MessageConsumer {
    override fun consume(type: Int?, uid: String?, content: String?, fingerprint: String?) {
        val message = JsonUtils.fromJson(content, LeaveChannelResultMessage::class.java)

        if (message != null) {
            // Only 3012 sets success; 3013, other types, or null leave it false.
            message.success = type == 3012

            if (message.channelName.isNullOrEmpty() || message.userId.isNullOrEmpty()) {
                reportError("invalid JoinChannelResultMessage -> type($type) uid($uid) content($content) fingerprint($fingerprint)", "4009")
                return
            }

            printInfo("leaveChannelResult -> channelName(${message.channelName}) uid(${message.userId}) success(${message.success})")
        }
    }

    override fun type(): MutableList<Any> = mutableListOf(3012, 3013)

    override fun getConsumerName() = "LeaveChannelResultConsumer"

    companion object {
    }
}
