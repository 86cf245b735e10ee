package app.invitation

import me.peltazo.app.bean.chat.private_.PrivateRoomInfo

/**
 * Contract only; roomNumber may be null, and bindRoom and cancel report outcomes.
 */
interface PrivateRoomHandler {
    val roomNumber: String?
    val isActive: Boolean
    val isReady: Boolean
    fun bindRoom(privateRoomInfo: PrivateRoomInfo?): Boolean
    fun cancel(): Boolean
    fun release()
}
