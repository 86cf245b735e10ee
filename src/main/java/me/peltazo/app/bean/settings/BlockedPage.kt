/*
 * Holds one page of blocked users; the list must be passed, possibly null.
 */
package me.peltazo.app.bean.settings

data class BlockedPage(
    var list: List<BlockedUser>?
)
