/*
 * Holds three nullable, mutable strings for a friend request: requester ID, requester name and
 * apply ID.
 */
package me.peltazo.app.bean.im.transmission

data class FriendRequestMessage(
    var requestUserId: String?,
    var requestUsername: String?,
    var applyId: String?
) {
}
