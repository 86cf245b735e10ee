/*
 * Wraps a blocked-user page, which must be passed but may be null.
 */
package me.peltazo.app.bean.settings

data class BlockList(
    var blockedPage: BlockedPage?
)
