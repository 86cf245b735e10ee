/*
 * A request to leave a channel, like the join request plus a nullable action; userId is assigned
 * later.
 */
package me.peltazo.app.bean.im.channel

class LeaveChannelMessage(var channelName: String, private var chatId: String?, var action: String?) {

    var userId: String? = null

    override fun toString(): String {
        return "LeaveChannelMessage(channelName='$channelName', chatId=$chatId, action=$action, userId=$userId)"
    }
}
