/*
 * Wraps an optional message as an invitation-finish result.
 */
package me.peltazo.app.bean.chat.private_

import me.peltazo.app.db.model.DbMessage

data class FinishInvitationResult(
    var message: DbMessage?
)
