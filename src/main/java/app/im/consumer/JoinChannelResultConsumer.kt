/*
 * Handles join-channel results by setting success from the message type and checking channel and
 * user. It then logs and calls RtmRoomManager.removeMember with code 1 on success or 9 otherwise.
 * A null parse result is ignored, and a missing channelName or userId is reported and stops
 * processing.
 */
package app.im.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import me.peltazo.app.bean.im.channel.JoinChannelResultMessage
import room.RtmRoomManager

class JoinChannelResultConsumer : BaseConsumer(), MessageConsumer {
    override fun consume(type: Int?, uid: String?, content: String?, fingerprint: String?) {
        val message = JsonUtils.fromJson(content, JoinChannelResultMessage::class.java)

        if (message != null) {
            // Only 3002 counts as success; 3003, any other type, or null gives false.
            message.success = type == 3002

            if (message.channelName.isNullOrEmpty() || message.userId.isNullOrEmpty()) {
                reportError("invalid JoinChannelResultMessage -> type($type) uid($uid) content($content) fingerprint($fingerprint)", "4009")
                return
            }

            printInfo("joinChannelResult -> channelName(${message.channelName}) uid(${message.userId}) success(${message.success})")

            if (message.success) {
                // The !! cannot throw here, because the check above returns on a null channelName.
                RtmRoomManager.removeMember(message.channelName!!, 1)
            } else {
                RtmRoomManager.removeMember(message.channelName!!, 9)
            }
        }
    }

    override fun type(): MutableList<Any> = mutableListOf(3002, 3003)

    override fun getConsumerName() = "JoinChannelResultConsumer"

    companion object {
    }
}
