/*
 * Builds a call message whose channel name is stored both on the outer object and inside Content.
 * The first two constructors always set the type to CALL, while the third takes any type.
 */
package me.peltazo.app.bean.chat.private_

import me.peltazo.app.bean.user.BaseUserInfo

class CallMessage {
    var channelName: String
    var content: Content

    override fun toString(): String {
        return "CallMessage(channelName='$channelName', content=$content)"
    }

    data class Content(
        var type: String,
        var status: Int,
        var sendUserId: String,
        var receiveUserId: String,
        var channelName: String,
        var extra: String,
        var user: BaseUserInfo?
    )

    constructor(
        status: Int,
        sendUserId: String,
        receiveUserId: String,
        channelName: String,
        extra: String,
        user: BaseUserInfo?
    ) {
        this.channelName = channelName
        content = Content(CALL, status, sendUserId, receiveUserId, channelName, extra, user)
    }

    /**
     * Shortcut that fills extra with an empty string and user with null.
     */
    constructor(status: Int, sendUserId: String, receiveUserId: String, channelName: String) {
        this.channelName = channelName
        content = Content(CALL, status, sendUserId, receiveUserId, channelName, "", null)
    }

    /**
     * Same defaults as above, but the type comes from the caller, so it need not equal CALL.
     */
    constructor(type: String, status: Int, sendUserId: String, receiveUserId: String, channelName: String) {
        this.channelName = channelName
        content = Content(type, status, sendUserId, receiveUserId, channelName, "", null)
    }

    companion object {
        const val CALL = "call"
    }
}
