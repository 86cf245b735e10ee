/*
 * Mutable holder for a media token, a duration limit that defaults to 0, a refresh flag and an
 * optional private chat config.
 */
package me.peltazo.app.bean.chat.private_

class AgoraMediaToken {
    /**
     * 视频聊天token
     */
    var token: String? = null

    /**
     * 视频聊天最大时长
     */
    var mostDuration = 0

    var refresh = false
    var config: PrivateChatConfig? = null

    override fun toString(): String {
        return "AgoraMediaToken(token=$token, mostDuration=$mostDuration, refresh=$refresh, config=$config)"
    }
}
