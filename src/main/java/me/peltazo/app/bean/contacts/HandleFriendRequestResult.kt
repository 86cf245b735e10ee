/*
 * Result of handling a friend request, holding an optional stored message.
 */
package me.peltazo.app.bean.contacts

import me.peltazo.app.db.model.DbMessage

data class HandleFriendRequestResult(
    var message: DbMessage? = null,
)
