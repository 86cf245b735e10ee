/*
 * Keeps up to five rooms, keyed by room number, in an LRU cache. It routes member, action and chat
 * config calls to the cached RoomHandle and does nothing when the room isn't cached. createRoom
 * builds and caches a PrivateRoom only for a new room number. existNotExpiredRoom checks the most
 * recently used room against an age read from its room number.
 */
package room

import androidx.collection.LruCache
import app.log.Logger2
import me.peltazo.app.bean.chat.private_.PrivateChatConfig
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.manager.chat.private_.PrivateRoom

object RtmRoomManager {

    /**
     * A read through get counts as use. Adding a sixth room evicts the least recently used one.
     */
    private val roomCache = LruCache<String, RoomHandle>(5)

    fun removeMember(roomNumber: String, uid: Int) {
        roomCache[roomNumber]?.removeMember(uid)
    }

    fun hasMember(roomNumber: String, uid: Int): Boolean {
        return roomCache[roomNumber]?.isMember(uid) ?: false
    }

    /**
     * true -> create success
     * false -> failed
     */
    fun createRoom(roomInfo: PrivateRoomInfo): Boolean {
        // A null roomNumber throws here. An existing entry is never replaced.
        if (roomCache[roomInfo.roomNumber!!] != null) {
            Logger2.logError("RtmRoomManager", "createRoom failed -> ${roomInfo.roomNumber} is exist")
            return false
        }

        val room = PrivateRoom()
        room.create(roomInfo)
        roomCache.put(roomInfo.roomNumber!!, room)

        return true
    }

    /**
     * Checks whether the most recently used cached room is still open
     * and was created no more than an hour ago.
     */
    fun existNotExpiredRoom(): Boolean {
        if (roomCache.size() == 0) {
            return false
        }
        // snapshot() lists entries from least to most recently used, so the last one is the room
        // most recently read or added.
        val lastRoom = roomCache.snapshot().entries.lastOrNull()?.value
        if (lastRoom == null) {
            return false
        }
        if (lastRoom.isClosed) {
            return false
        }

        val invitationCreateTime = parseInvitationCreateTime(lastRoom.roomNumber)
        if (invitationCreateTime == -1L) {
            return false
        }

        // 60 * 60 * 1000 = 3,600,000 ms, which is one hour. An age of exactly one hour still
        // passes.
        if ((System.currentTimeMillis() - invitationCreateTime) > 60 * 60 * 1000) {
            return false
        }

        Logger2.logError("RtmRoomManager", "existNotExpiredRoom -> roomNumber(${lastRoom.roomNumber})")

        return true
    }

    fun getRoom(roomNumber: String): RoomHandle? {
        return roomCache[roomNumber]
    }

    fun performAction(roomNumber: String, action: String) {
        roomCache[roomNumber]?.performAction(action)
    }

    fun updateChatConfig(roomNumber: String, chatConfig: PrivateChatConfig) {
        roomCache[roomNumber]?.updateChatConfig(chatConfig)
    }

    /**
     * Reads the text after the last underscore as milliseconds: "a_b_5000" gives 5000. A string
     * with no underscore is parsed whole, and any non-numeric tail returns -1.
     */
    private fun parseInvitationCreateTime(invitationId: String): Long {
        return try {
            val parts = invitationId.split("_")
            parts.last().toLong()
        } catch (e: Exception) {
            Logger2.logError("RtmRoomManager", "parseInvitationCreateTime failed -> ${e.message}")
            -1L
        }
    }
}
