/*
 * Holds one nullable, mutable target user ID as a friendship transmission payload.
 */
package me.peltazo.app.bean.im.transmission

data class BecomeFriendMessage(
    var targetUserId: String?
){
}
