/*
 * Holds the optional apply id for a chat friend-request message.
 */
package me.peltazo.app.bean.chat.text

data class ChatFriendRequest(var applyId: String? = null)
