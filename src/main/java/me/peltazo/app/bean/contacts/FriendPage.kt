/*
 * A page of friends; the list may be null and carries no total count.
 */
package me.peltazo.app.bean.contacts

data class FriendPage(
    var list: List<Friend>? = null
)
