/*
 * Holds an add-friend result; isFriend is true only when relation equals "friends", so a null
 * relation gives false.
 */
package me.peltazo.app.bean.contacts

import me.peltazo.app.db.model.DbMessage

data class AddFriendResult(
    var relation: String? = null,
    var message: DbMessage? = null,
) {
    val isFriend
        get() = "friends" == relation
}
