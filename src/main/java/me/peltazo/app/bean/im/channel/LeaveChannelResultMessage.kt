/*
 * The outcome of leaving a channel; success defaults to false, so an unset result reads as failed.
 */
package me.peltazo.app.bean.im.channel

class LeaveChannelResultMessage {

    var channelName: String? = null
    var userId: String? = null
    var success = false
    override fun toString(): String {
        return "LeaveChannelResultMessage(channelName=$channelName, userId=$userId, success=$success)"
    }


}
