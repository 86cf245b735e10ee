/*
 * Typing-status payload holding a state code and a user ID, compared by value.
 */
package me.peltazo.app.bean.im.transmission

data class TypingMessage(
    var type: Int, // 正在输入：1, 输入结束：2
    var uid: String
)
