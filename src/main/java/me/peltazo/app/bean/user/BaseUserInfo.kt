/*
 * Extends the base user with profile fields and derives presence from onlineStatus and
 * availableStatus. The three status checks feed statusText, the colour key and the background key.
 * Each of these tests offline first, then busy, and otherwise falls back to online.
 */
package me.peltazo.app.bean.user

import me.peltazo.app.R
import app.util.AppContextHolder
import java.util.Locale

/**
 * 用户单数据
 */
open class BaseUserInfo : BaseUser() {
    var serial: String? = null
    var gender = 0
    var age: String? = null
    var biography: String? = null
        get() {
            // An empty or null biography reads as the hint string; otherwise leading and trailing
            // characters at or below a space are trimmed.
            return if (field.isNullOrEmpty()) {
                AppContextHolder.getString(R.string.a_fragment_a_update_profile_info_biography_hint)
            } else field!!.trim { it <= ' ' }
        }

    var countryName: String? = null
        get() {
            // Only the first letter is upper-cased, so "france" reads as "France"; null or empty
            // reads as "".
            if (field.isNullOrEmpty()) return ""
            val name = field?.substring(0, 1)?.uppercase(Locale.ENGLISH) ?: ""
            val remainderName = field?.substring(1)
            return name + remainderName
        }
    var countryFlag: String? = null
    var clientVersion: String? = null
    var newVip = false

    // 可用状态
    var availableStatus = 0

    var onlineStatus = false


    /**
     * Busy and free both need onlineStatus to be true. Online with availableStatus 0 is neither
     * busy, free nor offline, so the status helpers show it as online.
     */
    val isBusy get() = onlineStatus && availableStatus == STATUS_BUSY
    val isFree get() = onlineStatus && availableStatus == STATUS_FREE
    /**
     * Offline when onlineStatus is false, whatever availableStatus holds, and also when
     * STATUS_OFFLINE is set while online.
     */
    val isOffline get() = !onlineStatus || availableStatus == STATUS_OFFLINE


    /**
     * 占线
     * 空闲
     * 离线
     * @return
     */
    val statusText get() = AppContextHolder.getString(if (isOffline) R.string.common_status_hint_offline else if (isBusy) R.string.common_status_hint_busy else R.string.common_status_hint_online)

    /**
     * Gives a resource name, not an id; subclasses may override it.
     */
    open val statusTextColor get() = if (isOffline) "color_common_text_offline" else if (isBusy) "color_common_text_busy" else "color_common_text_online"

    open val statusViewBackground get() = if (isOffline) "bg_status_view_offline" else if (isBusy) "bg_status_view_busy" else "bg_status_view_online"

    override fun toString(): String {
        return "BaseUserInfo(serial=$serial, gender=$gender, age=$age, biography=$biography, countryName=$countryName, countryFlag=$countryFlag, clientVersion=$clientVersion, newVip=$newVip, availableStatus=$availableStatus, onlineStatus=$onlineStatus)"
    }

    companion object {
        const val GENDER_OTHER = "5"
        const val GENDER_FEMALE = "20"
        const val GENDER_MALE = "10"

        const val STATUS_FREE = 10
        const val STATUS_BUSY = 20
        const val STATUS_OFFLINE = 30
    }


}
