/*
 * The outcome of a channel join; all fields stay null or false until assigned.
 */
package me.peltazo.app.bean.im.channel

class JoinChannelResultMessage {

    var channelName: String? = null
    var userId: String? = null
    var success = false
    override fun toString(): String {
        return "JoinChannelResultMessage(channelName=$channelName, userId=$userId, success=$success)"
    }


}
