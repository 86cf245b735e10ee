/*
 * Handles leave-channel messages by parsing the JSON. When both channelName and userId are
 * non-empty, it logs and calls RtmRoomManager.removeMember for that channel; otherwise it reports
 * an error. A null parse result is ignored.
 */
package app.im.consumer

import base.BaseConsumer
import app.account.AccountManager
import app.ui.JsonUtils
import me.peltazo.app.bean.im.channel.LeaveChannelMessage
import room.RtmRoomManager

class LeaveChannelConsumer : BaseConsumer(), MessageConsumer {
    override fun consume(type: Int?, uid: String?, content: String?, fingerprint: String?) {
        val message = JsonUtils.fromJson(content, LeaveChannelMessage::class.java)

        if (message != null) {
            if (message.channelName.length > 0 && !message.userId.isNullOrEmpty()) {
                printInfo("LeaveChannel -> channelName(${message.channelName}) uid(${message.userId})")

                // The code is 2 when userId equals AccountManager's user id and 4 for any other
                // user.
                RtmRoomManager.removeMember(
                    message.channelName,
                    if (message.userId == AccountManager.getUserId()) 2 else 4
                )
            } else {
                reportError("invalid LeaveChannelMessage -> type($type) uid($uid) content($content) fingerprint($fingerprint)", "4009")
            }
        }
    }

    override fun type(): MutableList<Any> = mutableListOf(3011)

    override fun getConsumerName() = "LeaveChannelConsumer"

    companion object {
    }
}
