/*
 * Holds a user's detailed profile on top of BaseUserInfo and derives display values from it. Plain
 * mutable fields carry the data. Computed properties turn that data into an IMUser snapshot, a
 * chat type code, resource names for status styling and a relative offline-time label. Nothing is
 * cached, so each derived value is recomputed from the current fields on every read.
 */
package me.peltazo.app.bean.user

import me.peltazo.app.bean.gift.Gift
import me.peltazo.app.bean.message.NormalVideo
import me.peltazo.app.bean.textchat.MuteVideoCallTime
import me.peltazo.app.bean.userprofile.Album
import me.peltazo.app.bean.userprofile.Impression

class UserDetail : BaseUserInfo() {

    companion object {
        /**
         * imOnlineStatus must equal this value exactly for isIMOnline to return true; any other
         * value, including the default 0, counts as not online.
         */
        private const val IM_STATUS_ONLINE = 10
    }

    var imOnlineStatus: Int = 0
    var userAlias: String? = null
    var isFriend: Boolean = false
    var isFreeToMe: Boolean = false
    var isBackground: Boolean = false
    var onlineStartTime: String? = null
    var onlineEndTime: String? = null
    var connectionProbability: String? = null
    var userLocalDate: String? = null
    var isStranger: Boolean = false
    var enabledOnlineRemind: Boolean = false
    var muteVideoCallList: List<MuteVideoCallTime>? = null
    var mutedVideoCall: Boolean = false
    var mutedVideoCallTimeMilli: Long = 0
    var voiceTranslateLangCode: String? = null
    var voiceTranslateLangName: String? = null
    var giftList: List<Gift>? = null
    var video: String? = null
    var videoUrl: String? = null
    var videoList: List<NormalVideo>? = null
    var userTagList: List<Impression>? = null
    var albumList: List<Album>? = null
    var grandPrice: String? = null
    var grandTotal: String? = null
    /**
     * Holds epoch milliseconds, since offlineTimeText subtracts it from System.currentTimeMillis;
     * if left at 0, the label comes out in years.
     */
    var offlineTime: Long = 0
    var hasChatGood: Boolean = false
    var isSayHi: Boolean = false

    /**
     * A new IMUser is built on every read from the current id, name, avatar and newVip, so edits
     * to the returned object do not flow back into this one.
     */
    val imUser: IMUser
        get() = IMUser().apply {
            userId = this@UserDetail.userId
            username = this@UserDetail.username
            avatar = this@UserDetail.avatar
            vip = newVip
        }

    /**
     * Gives the code 2 when isStranger is true and 3 for every other user.
     */
    val chatUserType: Int
        get() = if (isStranger) 2 else 3

    override val statusTextColor: String get() {
        // Offline is tested before busy, so a user flagged as both gets the offline color; the
        // strings are resource names, not color values.
        return when {
            isOffline -> "color_user_profile_activity_offline"
            isBusy -> "color_user_profile_activity_busy"
            else -> "color_user_profile_activity_online"
        }
    }

    override val statusViewBackground: String get() {
        // Uses the same precedence as statusTextColor but returns shape resource names.
        return when {
            isOffline -> "shape_user_profile_offline"
            isBusy -> "shape_user_profile_busy"
            else -> "shape_user_profile_online"
        }
    }

    fun isIMOnline(): Boolean {
        return imOnlineStatus == IM_STATUS_ONLINE
    }

    val offlineTimeText: String
        get() {
            // Integer division drops the remainder; for example, 90,000 ms elapsed gives 90
            // seconds, which the next branch turns into "1 min ago".
            val offlineSeconds = (System.currentTimeMillis() - offlineTime) / 1000
            return when {
                // Singular wording is used for both 0 and 1, and a negative difference also lands
                // in this branch.
                offlineSeconds < 60 -> if (offlineSeconds > 1) "$offlineSeconds secs ago" else "$offlineSeconds sec ago"
                offlineSeconds < 3600 -> {
                    val minutes = offlineSeconds / 60
                    if (minutes > 1) "$minutes mins ago" else "$minutes min ago"
                }
                offlineSeconds < 86400 -> {
                    val hours = offlineSeconds / 3600
                    if (hours > 1) "$hours hours ago" else "$hours hour ago"
                }
                // A month is fixed at 30 days (2592000 s) and a year at 360 days, so 400 days
                // reads as "1 year ago".
                offlineSeconds < 2592000 -> {
                    val days = offlineSeconds / 86400
                    if (days > 1) "$days days ago" else "$days day ago"
                }
                offlineSeconds < 31104000 -> {
                    val months = offlineSeconds / 2592000
                    if (months > 1) "$months months ago" else "$months month ago"
                }
                else -> {
                    val years = offlineSeconds / 31104000
                    if (years > 1) "$years years ago" else "$years year ago"
                }
            }
        }

    /**
     * Lists only the fields declared in this class; fields inherited from BaseUserInfo are left
     * out.
     */
    override fun toString(): String {
        return "UserDetail(imOnlineStatus=$imOnlineStatus, userAlias=$userAlias, isFriend=$isFriend, isFreeToMe=$isFreeToMe, isBackground=$isBackground, onlineStartTime=$onlineStartTime, onlineEndTime=$onlineEndTime, connectionProbability=$connectionProbability, userLocalDate=$userLocalDate, isStranger=$isStranger, enabledOnlineRemind=$enabledOnlineRemind, muteVideoCallList=$muteVideoCallList, mutedVideoCall=$mutedVideoCall, mutedVideoCallTimeMilli=$mutedVideoCallTimeMilli, voiceTranslateLangCode=$voiceTranslateLangCode, voiceTranslateLangName=$voiceTranslateLangName, giftList=$giftList, video=$video, videoUrl=$videoUrl, videoList=$videoList, userTagList=$userTagList, albumList=$albumList, grandPrice=$grandPrice, grandTotal=$grandTotal, offlineTime=$offlineTime, hasChatGood=$hasChatGood, isSayHi=$isSayHi)"
    }
}
