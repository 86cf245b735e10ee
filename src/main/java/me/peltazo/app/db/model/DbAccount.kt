/*
 * Keeps a user account's profile, settings and balance as a data-binding observable. Avatar,
 * username, diamond, newVip and hasFirstRewardRecharge notify bound views when set to a different
 * value, and the other fields do not. Two getters rework stored values on read: diamond turns null
 * or empty into "0", and newVip also checks an expiry time against the clock.
 */
package me.peltazo.app.db.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import me.peltazo.app.BR
import me.peltazo.app.R
import app.util.AppContextHolder
import app.util.NumberUtil

class DbAccount : BaseObservable() {

    companion object {

        const val GENDER_MALE = 10

        const val GENDER_FEMALE = 20

        const val GENDER_OTHER = 5
    }

    var id: Long = 0

    var serial: String? = null

    var token: String? = null

    @get:Bindable
    var avatar: String? = null
        set(value) {
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.avatar)
            }
        }

    var gender: Int = 0

    var genderChangeable: Boolean = false

    var age: String? = null

    @get:Bindable
    var username: String? = null
        set(value) {
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.username)
            }
        }

    var birthday: String? = null

    var countryName: String? = null

    var countryCode: String? = null

    var countryFlag: String? = null

    var biography: String? = null

    var video: String? = null

    var isReminder: Boolean = false

    var reminderFrequency: Int = 0

    var enabledKcp: Boolean = false

    @get:Bindable
    var diamond: String? = null
        get() {
            // Reads never yield null or empty, so null gives "0", "" gives "0" and "120" gives
            // "120", while the stored field keeps what was set.
            return if (field.isNullOrEmpty()) "0" else field
        }
        set(value) {
            // This compares against the raw field, so setting "" after null notifies even though
            // both read as "0".
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.diamond)
            }
        }

    /**
     * Builds the coin label by formatting the diamond string with NumberUtil.formatBigNumber and
     * inserting it into the my_coins string resource through AppContextHolder.
     */
    fun getMyCoinsStr(ignore: Any): String {
        return AppContextHolder.getString(R.string.my_coins, NumberUtil.formatBigNumber(diamond.toString()))
    }

    var nativeLang: String? = null

    var nativeLangName: String? = null

    var nativeLangCode: String? = null

    var translateIncomingMessageLang: String? = null

    var translateIncomingMessageLangName: String? = null

    // Only reported as VIP while the expiry time has not passed
    @get:Bindable
    var newVip: Boolean = false
        get() {
            // The expiry is compared in epoch milliseconds, so a true flag with expiry 1000 reads
            // false at time 2000; no notification fires when the expiry passes, so bound views
            // refresh only on another change.
            return field && newVipExpiryTime >= System.currentTimeMillis()
        }
        set(value) {
            // The check uses the stored flag, not the getter, so setting true when the flag is
            // already true but expired notifies nothing.
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.newVip)
            }
        }

    /**
     * Changing the expiry raises no notification, so set it before the flag for bound views to
     * read the new expiry when newVip notifies.
     */
    var newVipExpiryTime: Long = 0

    @get:Bindable
    var hasFirstRewardRecharge: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                notifyPropertyChanged(BR.hasFirstRewardRecharge)
            }
        }

    override fun toString(): String {
        return "DbAccount(" +
            "id=$id, " +
            "serial=$serial, " +
            "token=$token, " +
            "avatar=$avatar, " +
            "gender=$gender, " +
            "genderChangeable=$genderChangeable, " +
            "age=$age, " +
            "username=$username, " +
            "birthday=$birthday, " +
            "countryName=$countryName, " +
            "countryCode=$countryCode, " +
            "countryFlag=$countryFlag, " +
            "biography=$biography, " +
            "video=$video, " +
            "isReminder=$isReminder, " +
            "reminderFrequency=$reminderFrequency, " +
            "enabledKcp=$enabledKcp, " +
            "diamond=$diamond, " +
            "nativeLang=$nativeLang, " +
            "nativeLangName=$nativeLangName, " +
            "nativeLangCode=$nativeLangCode, " +
            "translateIncomingMessageLang=$translateIncomingMessageLang, " +
            "translateIncomingMessageLangName=$translateIncomingMessageLangName, " +
            "newVip=$newVip, " +
            "hasFirstRewardRecharge=$hasFirstRewardRecharge)"
    }
}
