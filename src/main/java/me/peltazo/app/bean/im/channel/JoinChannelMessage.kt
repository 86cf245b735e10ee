/*
 * A request to join a channel; userId starts null and is set after construction.
 */
package me.peltazo.app.bean.im.channel

class JoinChannelMessage(var channelName: String, private var chatId: String?) {

    var userId: String? = null

    override fun toString(): String {
        return "JoinChannelMessage(channelName='$channelName', chatId=$chatId, userId=$userId)"
    }
}
