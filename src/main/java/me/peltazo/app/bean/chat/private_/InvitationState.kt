/*
 * Immutable snapshot of an invitation state code with its time and optional extra text. The eight
 * companion codes are distinct, so one Int names exactly one state.
 */
package me.peltazo.app.bean.chat.private_

data class InvitationState(val time: Long, val state: Int, val extra: String?) {
    companion object {
        const val SEND_INVITATION = 10
        const val RESPONSE_INVITATION = 25
        const val ACCEPT_INVITATION = 40
        const val REFUSE_INVITATION = 50
        const val CANCEL_INVITATION = 30
        const val NOT_RECEIVE_RESPONSE_INVITATION = 60
        const val NOT_SEND_RESPONSE_INVITATION = 61
        const val INVITATION_EXPIRED = 62
    }
}
