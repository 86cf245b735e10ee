/*
 * Contract for an invitation session bound to one room: the lifecycle calls begin, reset, release
 * and stop, plus queries on room and state.
 */
package app.invitation

interface InvitationSession {
    fun getRoomNumber(): String
    fun isActive(): Boolean
    fun isEnded(): Boolean
    fun isWaiting(): Boolean
    fun matchesRoom(roomNumber: String?): Boolean
    fun hasState(state: Int): Boolean
    fun begin()
    fun reset()
    fun release()
    fun stop()
}
