/*
 * Recall payload; as a data class, two recalls are equal when both the uid and the server message
 * ID match.
 */
package me.peltazo.app.bean.im.transmission

data class RecallMessage(
    var uid: String, // 撤回者的Uid
    var serverMessageId: String // 消息的serverMessageId
)
