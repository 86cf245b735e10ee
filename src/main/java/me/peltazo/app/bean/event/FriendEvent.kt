/*
 * A friend-screen refresh event. It pairs an action code from the companion with a user id and an
 * optional extra value of any type.
 */
package me.peltazo.app.bean.event

/**
 * 好友界面相关刷新
 */
class FriendEvent {

    companion object {
        const val UPDATE_ALIAS = 1
        const val ONLINE_REMINDER = 2
        const val MUTE_VIDEO_CALL = 3
        const val BLOCK = 4
        const val DELETE = 5
    }

    var action = 0
    /**
     * This has no initializer. Both constructors assign it, the three-argument one by delegating
     * to the two-argument one.
     */
    var uid: String?
    var extra: Any? = null

    constructor(action: Int, uid: String) {
        this.action = action
        this.uid = uid
    }

    /**
     * Use this when the action needs a value. The extra field otherwise stays null.
     */
    constructor(action: Int, uid: String, extra: Any) : this(action, uid) {
        this.extra = extra
    }

    override fun toString(): String {
        return "FriendEvent(action=$action, uid=$uid, extra=$extra)"
    }

}
