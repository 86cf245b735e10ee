/*
 * Controls private-room call invitations, holding outgoing (local) and incoming (remote) ones in
 * two five-entry LRU caches keyed by room number. Before creating either kind, the canCreate
 * checks must pass. They refuse while the most recently used invitation on either side is inactive
 * and its room is under 40 seconds old, or while RtmRoomManager reports a non-expired room. An
 * invitation that fails to bind or create is released and not cached. The other calls look up the
 * room's invitation and pass one step to it; when the invitation is missing they log an error and
 * return false.
 */
package app.call

import androidx.collection.LruCache
import app.invitation.InvitationManager as BaseInvitation
import app.invitation.InvitationSession
import app.invitation.PrivateRoomHandler
import app.log.Logger2
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo
import me.peltazo.app.manager.call.LocalInvitation
import me.peltazo.app.manager.call.RemoteInvitation
import room.RtmRoomManager

/**
 * 对消息通话请求的呼叫和接听做一些限制
 */
object RtmCallManager {

    /**
     * Holds five rooms at most; an entry pushed out by a sixth is dropped from the cache without
     * release being called here.
     */
    private val localInvitationCache = LruCache<String, PrivateRoomHandler>(5)

    private val remoteInvitationCache = LruCache<String, InvitationSession>(5)

    private fun isNetworkDisconnected(): Boolean {
        return RtmRoomManager.existNotExpiredRoom()
    }

    /**
     * Reads the last "_"-separated segment as a millisecond time: "x_y_5000" gives 5000. "abc" or
     * an empty string fails toLong and gives -1, which the expiry checks treat as no creation
     * time.
     */
    private fun parseRoomCreateTime(roomNumber: String): Long {
        return try {
            // 房间号以 "_" 分隔，最后一段是创建时间
            val parts = roomNumber.split("_")
            parts[parts.lastIndex].toLong()
        } catch (e: Exception) {
            Logger2.error("RtmCallManager", "parseRoomCreateTime failed -> ${e.message}")
            -1L
        }
    }

    fun acceptRemoteInvitation(roomNumber: String): Boolean {
        // As with the other lookups here, a missing invitation is logged and answered with false
        // rather than an exception.
        return getRemoteInvitation(roomNumber)?.run {
            this.isWaiting()
        } ?: run {
            Logger2.error("RtmCallManager", "acceptRemoteInvitation failed -> not find invitation(${roomNumber})")
            false
        }
    }

    /**
     * Synchronized on the object, so concurrent local state additions run one at a time.
     */
    @Synchronized
    fun addLocalInvitationState(roomNumber: String, invitationState: Int): Boolean {
        return localInvitationCache[roomNumber]?.run {
            (this as BaseInvitation).addState(invitationState)
        } ?: run {
            Logger2.error("RtmCallManager", "addLocalInvitationState($invitationState) failed -> not find invitation(${roomNumber})")
            false
        }
    }

    fun addRemoteInvitationState(roomNumber: String, invitationState: Int): Boolean {
        return getRemoteInvitation(roomNumber)?.run {
            (this as BaseInvitation).addState(invitationState)
        } ?: run {
            Logger2.error("RtmCallManager", "addRemoteInvitationState($invitationState) failed -> not find invitation(${roomNumber})")
            false
        }
    }

    fun cancelLocalInvitation(roomNumber: String): Boolean {
        return getLocalInvitation(roomNumber)?.run {
            this.cancel()
        } ?: run {
            Logger2.error("RtmCallManager", "cancelLocalInvitation failed -> not find invitation(${roomNumber})")
            false
        }
    }

    /**
     * Only stops the show-check job, and does nothing when no invitation is cached.
     */
    fun cancelRemoteInvitation(roomNumber: String) {
        (getRemoteInvitation(roomNumber) as RemoteInvitation?)?.apply {
            cancelCheckShowJob()
        }
    }

    fun createLocalInvitation(roomInfo: PrivateRoomInfo): PrivateRoomHandler? {
        val roomNumber = roomInfo.roomNumber
        if (roomNumber.isNullOrEmpty()) {
            Logger2.error("RtmCallManager", "createLocalInvitation failed -> roomNumber is null")
            return null
        }

        if (!canCreateLocalInvitation(roomNumber)) {
            return null
        }

        val pri = LocalInvitation()
        // A room that fails to bind is released at once and never cached, so it does not block a
        // later attempt for the same room.
        if (!pri.bindRoom(roomInfo)) {
            pri.release()
            return null
        }
        localInvitationCache.put(roomNumber, pri)
        return pri
    }

    fun createRemoteInvitation(roomInfo: PrivateRoomInfo): InvitationSession? {
        val roomNumber = roomInfo.roomNumber
        if (roomNumber.isNullOrEmpty()) {
            Logger2.error("RtmCallManager", "createLocalInvitation failed -> roomNumber is null")
            return null
        }

        if (!canCreateRemoteInvitation(roomNumber)) {
            return null
        }

        val remoteInvitation = RemoteInvitation()
        if (!remoteInvitation.create(roomInfo)) {
            remoteInvitation.release()
            return null
        }

        remoteInvitationCache.put(roomNumber, remoteInvitation)
        // The state is added only after caching, so it is set on the same instance that
        // getRemoteInvitation returns.
        remoteInvitation.addState(10)
        return remoteInvitation
    }

    fun canCreateLocalInvitation(roomNumber: String?): Boolean {
        if (existNotExpiredLocalInvitation()) {
            return false
        }

        if (existNotExpiredRemoteInvitation()) {
            return false
        }

        if (isNetworkDisconnected()) {
            return false
        }
        // Once all three blockers are clear, a null or empty room number passes; otherwise the
        // room must not already have a cached local invitation.
        return roomNumber.isNullOrEmpty() || localInvitationCache[roomNumber] == null
    }

    fun canCreateRemoteInvitation(roomNumber: String?): Boolean {
        if (existNotExpiredLocalInvitation()) {
            return false
        }

        if (existNotExpiredRemoteInvitation()) {
            return false
        }

        if (isNetworkDisconnected()) {
            return false
        }

        return roomNumber.isNullOrEmpty() || getRemoteInvitation(roomNumber) == null
    }

    fun existNotExpiredRemoteInvitation(): Boolean {
        if (remoteInvitationCache.size() == 0) {
            return false
        }

        // snapshot() is ordered from least to most recently accessed, so only the most recently
        // created or looked-up invitation is checked.
        val remoteInvitation = remoteInvitationCache.snapshot().entries.lastOrNull()?.value

        if (remoteInvitation != null && !remoteInvitation.isActive()) {
            val createTime = parseRoomCreateTime(remoteInvitation.getRoomNumber())
            // Example: room "r_100000" checked at time 130000 gives 30000 ≤ 40000, so true; at
            // 150000 it gives 50000, so false. An unparseable room number always gives false.
            if (createTime != -1L && System.currentTimeMillis() - createTime <= 40000L) {
                Logger2.error("RtmCallManager", "existNotExpiredRemoteInvitation -> roomNumber(${remoteInvitation.getRoomNumber()})")
                return true
            }
        }
        return false
    }

    fun existNotExpiredLocalInvitation(): Boolean {
        // Same rule as the remote check; an empty cache makes lastOrNull return null, so no size
        // check is needed.
        val localInvitation = localInvitationCache.snapshot().entries.lastOrNull()?.value

        if (localInvitation != null && !localInvitation.isActive()) {
            val createTime = parseRoomCreateTime(localInvitation.getRoomNumber())
            if (createTime != -1L && System.currentTimeMillis() - createTime <= 40000L) {
                Logger2.error("RtmCallManager", "existNotExpiredLocalInvitation -> roomNumber(${localInvitation.getRoomNumber()})")
                return true
            }
        }
        return false
    }

    fun isLocalInvitationFinished(roomNumber: String): Boolean {
        // A missing invitation counts as finished (true); otherwise the invitation's isActive()
        // result is returned.
        return getLocalInvitation(roomNumber)?.isActive() ?: true
    }

    fun hasRemoteState(roomNumber: String, stateCode: Int): Boolean {
        return getRemoteInvitation(roomNumber)?.hasState(stateCode) ?: false
    }

    fun isRemoteInvitationFinished(roomNumber: String): Boolean {
        return getRemoteInvitation(roomNumber)?.isActive() ?: true
    }

    fun resetRemoteInvitation(roomNumber: String) {
        val remoteInvitation = getRemoteInvitation(roomNumber)
        // stop runs before reset; both are skipped when no invitation is cached.
        remoteInvitation?.stop()
        remoteInvitation?.reset()
    }

    fun getLocalInvitation(roomNumber: String): PrivateRoomHandler? {
        return localInvitationCache[roomNumber]
    }

    fun getRemoteInvitation(roomNumber: String): InvitationSession? {
        return remoteInvitationCache[roomNumber]
    }

    fun refuseRemoteInvitation(roomNumber: String, refuseUserRoomNumber: String?): Boolean {
        return getRemoteInvitation(roomNumber)?.run {
            this.matchesRoom(refuseUserRoomNumber)
        } ?: run {
            Logger2.error("RtmCallManager", "refuseRemoteInvitation failed -> not find invitation(${roomNumber})")
            false
        }
    }

    fun releaseRemoteInvitation(roomNumber: String) {
        // The entry stays in the cache after release.
        getRemoteInvitation(roomNumber)?.apply {
            this.release()
        } ?: run {
            Logger2.error("RtmCallManager", "releaseRemoteInvitation failed -> not find invitation($roomNumber)")
        }
    }

    fun responseRemoteInvitation(roomNumber: String): Boolean {
        return getRemoteInvitation(roomNumber)?.run {
            this.isEnded()
        } ?: run {
            Logger2.error("RtmCallManager", "responseRemoteInvitation failed -> not find invitation(${roomNumber})")
            false
        }
    }

    fun sendLocalInvitation(roomNumber: String): Boolean {
        return getLocalInvitation(roomNumber)?.run {
            this.isReady()
        } ?: run {
            Logger2.error("RtmCallManager", "sendLocalInvitation failed -> not find invitation(${roomNumber})")
            false
        }
    }

}
