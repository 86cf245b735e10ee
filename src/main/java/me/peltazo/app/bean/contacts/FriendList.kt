/*
 * Wraps one page of friends, and that page may be null.
 */
package me.peltazo.app.bean.contacts

data class FriendList(
    var friendPage: FriendPage? = null
)
