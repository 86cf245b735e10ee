/*
 * Three boolean switches for private chat, exposed as plain mutable properties. By default only
 * remote voice translation is on; finishing on disconnect and local translation are off.
 */
package me.peltazo.app.bean.chat.private_

class PrivateChatConfig {
    /**
     * 对方断开连接，本地终止视频
     */
    var finishChatWhenDisconnect = false

    /**
     * 私聊语音自动开启对方翻译
     */
    var autoTurnOnRemoteVoiceTranslation = true

    /**
     * 私聊启用语音翻译
     */
    var enableLocalVoiceTranslation = false

    override fun toString(): String {
        return "PrivateChatConfig(finishChatWhenDisconnect=$finishChatWhenDisconnect, autoTurnOnRemoteVoiceTranslation=$autoTurnOnRemoteVoiceTranslation, enableLocalVoiceTranslation=$enableLocalVoiceTranslation)"
    }
}
