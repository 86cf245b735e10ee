/*
 * Handles join-channel messages by parsing the JSON, logging, and calling
 * RtmRoomManager.removeMember with code 3 for the named channel. Both channelName and userId must
 * be non-empty, otherwise an error is reported. A null parse result is ignored without a report.
 */
package app.im.consumer

import base.BaseConsumer
import app.ui.JsonUtils
import me.peltazo.app.bean.im.channel.JoinChannelMessage
import room.RtmRoomManager

class JoinChannelConsumer : BaseConsumer(), MessageConsumer {
    override fun consume(type: Int?, uid: String?, content: String?, fingerprint: String?) {
        val message = JsonUtils.fromJson(content, JoinChannelMessage::class.java)

        if (message != null) {
            if (message.channelName.length > 0 && !message.userId.isNullOrEmpty()) {
                printInfo("joinChannel -> channelName(${message.channelName}) uid(${message.userId})")

                RtmRoomManager.removeMember(message.channelName, 3)

            } else {
                reportError("invalid JoinChannelMessage -> type($type) uid($uid) content($content) fingerprint($fingerprint)", "4009")
            }
        }
    }

    override fun type(): MutableList<Any> = mutableListOf(3001)

    override fun getConsumerName() = "JoinChannelConsumer"

    companion object {
    }
}
