/*
 * Holds a follow status code and a user id; isUnFollow checks the code against 30, and the default
 * 0 matches neither constant.
 */
package me.peltazo.app.bean.contacts

class FollowStatus(
    var status: Int = 0,
) {

    var uid: String? = null

    val isUnFollow
        get() = status == STATUS_UNFOLLOW

    companion object {
        //关注
        private const val STATUS_FOLLOW = 10
        //取消关注
        private const val STATUS_UNFOLLOW = 30
    }

    override fun toString(): String {
        return "FollowStatus(status=$status, uid=$uid)"
    }
}
