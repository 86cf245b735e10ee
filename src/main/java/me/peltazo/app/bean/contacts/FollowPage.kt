/*
 * One page of followed users, with a total row count that defaults to zero.
 */
package me.peltazo.app.bean.contacts

data class FollowPage(
    var list: List<Follow>? = null,
    var totalRow: Int = 0,
)
