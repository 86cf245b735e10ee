/*
 * A user entry for a friend request that adds the apply id and another id, both nullable.
 */
package me.peltazo.app.bean.contacts

import me.peltazo.app.bean.user.BaseUserInfo

class FriendRequest() : BaseUserInfo() {
    //好友申请ID
    var applyId: String? = null
    var id: String? = null
    override fun toString(): String {
        return "FriendRequest(applyId=$applyId, id=$id)"
    }


}
