/*
 * Pairs an optional dialing user with an optional chat record id.
 */
package me.peltazo.app.bean.chat.private_

import me.peltazo.app.bean.user.UserDetail

data class AcceptInvitationResult(
    var dialingUser: UserDetail?,
    var chatRecordId: String?
)
