/*
 * Wraps a friend request page; the constructor requires it, though it may be null.
 */
package me.peltazo.app.bean.contacts

data class FriendRequestList(
    var requestPage: FriendRequestPage?
)
