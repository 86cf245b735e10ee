/*
 * User info extended with the time the user was blocked, shown through a localized string
 * resource.
 */
package me.peltazo.app.bean.settings

import app.util.AppContextHolder

import me.peltazo.app.R
import me.peltazo.app.bean.user.BaseUserInfo
import me.peltazo.app.utils.DateUtil

class BlockedUser : BaseUserInfo() {
    private var blockedTime: Long = 0

    /**
     * Formats blockedTime with DateUtil.formatSmartTime and inserts the result into the
     * search_block_user_date string.
     */
    fun formatDate(): String {
        return AppContextHolder.instance.getString(
            R.string.search_block_user_date,
            DateUtil.formatSmartTime(blockedTime)
        )
    }

    override fun toString(): String {
        return "BlockedUser(blockedTime=$blockedTime)"
    }

}
