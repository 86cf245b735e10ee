package app.invitation

/**
 * Contract only; state codes are the Int values InvitationManager records.
 */
interface InvitationSession {
    val roomNumber: String?
    val isActive: Boolean
    val isEnded: Boolean
    val isWaiting: Boolean
    fun matchesRoom(roomNumber: String?): Boolean
    fun hasState(state: Int): Boolean
    fun begin()
    fun reset()
    fun release()
}
