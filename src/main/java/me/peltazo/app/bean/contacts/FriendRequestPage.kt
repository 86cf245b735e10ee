/*
 * One page of friend requests; neither the list nor the total row count has a default.
 */
package me.peltazo.app.bean.contacts

data class FriendRequestPage(
    var list: List<FriendRequest>?,
    var totalRow: Int,
)
