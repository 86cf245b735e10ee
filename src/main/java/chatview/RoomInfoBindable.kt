package chatview

import me.peltazo.app.bean.chat.BaseRoomInfo

/**
 * A chat view that shows or acts on the call's room.
 */
interface RoomInfoBindable {
    fun bindRoomInfo(roomInfo: BaseRoomInfo)
}
