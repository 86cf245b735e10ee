/*
 * On a "join_1v1_channel" message, parses the content and calls removeMember for its channel with
 * the fixed value 110. Unparseable JSON is ignored.
 */
package app.consumer

import app.ui.JsonUtils
import base.BaseConsumer
import me.peltazo.app.bean.chat.private_.CallMessage
import room.RtmRoomManager

class JoinPrivateChatChannelConsumer : BaseConsumer(), Consumer {

    companion object {}

    override fun getConsumerName(): String = "JoinPrivateChatChannelConsumer"

    override fun consume(uid: String?, json: String?) {
        JsonUtils.fromJson<CallMessage.Content>(json, CallMessage.Content::class.java)?.let {
            RtmRoomManager.removeMember(it.channelName, 110)
        }
    }

    override fun type(): List<Any> = mutableListOf("join_1v1_channel")
}
