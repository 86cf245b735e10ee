/*
 * Room contract used by RtmRoomManager: closed state, room number, membership, chat config
 * updates, actions and an optional RTC engine.
 */
package room

import rtc.RtcEngineManager
import me.peltazo.app.bean.chat.private_.PrivateChatConfig

interface RoomHandle {
    val isClosed: Boolean
    val roomNumber: String
    fun isMember(uid: Int): Boolean
    val rtcEngine: RtcEngineManager?
    fun updateChatConfig(chatConfig: PrivateChatConfig)
    fun performAction(action: String)
    fun removeMember(uid: Int): Boolean
}
