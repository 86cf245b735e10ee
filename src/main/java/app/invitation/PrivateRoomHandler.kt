package app.invitation

import me.peltazo.app.bean.chat.private_.PrivateRoomInfo

/**
 * Contract only; bindRoom and cancel report outcomes.
 */
interface PrivateRoomHandler {
    fun getRoomNumber(): String
    fun isActive(): Boolean
    fun isReady(): Boolean
    fun bindRoom(privateRoomInfo: PrivateRoomInfo): Boolean
    fun cancel(): Boolean
    fun release()
}
