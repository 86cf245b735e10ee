/*
 * Wraps one page of followed users, and that page may be null.
 */
package me.peltazo.app.bean.contacts

data class FollowList(
    var followingPage: FollowPage? = null
)
