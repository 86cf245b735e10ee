/*
 * Immutable value pairing a uid string with an integer chat user type.
 */
package me.peltazo.app.bean.event

data class UpdateChatUserTypeEvent(val uid: String, val chatUserType: Int)
