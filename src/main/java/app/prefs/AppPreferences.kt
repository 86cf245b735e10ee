/*
 * Wraps PreferenceStore behind typed getter and setter pairs, one fixed string key per setting, so
 * callers never handle raw keys. Each getter passes its own fallback to the store: 0 for indexes
 * and counters, false or true per flag, and "" or null for strings and objects. Several keys are
 * built per room or per user by appending an id to a prefix. The object keeps no state of its own,
 * and every call goes straight to PreferenceStore.
 */
package app.prefs

import me.peltazo.app.bean.chat.private_.CallEvent
import me.peltazo.app.bean.robot.RobotConfig
import me.peltazo.app.db.model.DbAccount
import storage.PreferenceStore

object AppPreferences {

    /**
     * Falls back to 0 when nothing is stored, as do the base and pay URL indexes below.
     */
    fun getApiUrlIndex(): Int = PreferenceStore.getInt("api_url_index", 0)

    fun setApiUrlIndex(value: Int) {
        PreferenceStore.putInt("api_url_index", value)
    }

    /**
     * Falls back to "en", where GlobalPreferences.getAppLanguage falls back to "" through a
     * different store object.
     */
    fun getAppLanguage(): String? {
        return PreferenceStore.getString("app_language", "en")
    }

    fun setAppLanguage(value: String?) {
        PreferenceStore.putString("app_language", value)
    }

    fun getAutoBackupData(): Boolean {
        return PreferenceStore.getBoolean("auto_backup_data", false)
    }

    fun setAutoBackupData(value: Boolean) {
        PreferenceStore.putBoolean("auto_backup_data", value)
    }

    fun getBaseUrlIndex(): Int {
        return PreferenceStore.getInt("base_url_index", 0)
    }

    fun setBaseUrlIndex(value: Int) {
        PreferenceStore.putInt("base_url_index", value)
    }

    /**
     * The key is the prefix plus the room number, so room "42" uses "call_events_42". The setter
     * writes a list under that same key, while this getter reads it with getString.
     */
    fun getCallEvents(roomNumber: String): String? {
        return PreferenceStore.getString("call_events_${roomNumber}", "")
    }

    fun setCallEvents(roomNumber: String, callEvents: List<CallEvent>?) {
        PreferenceStore.putList("call_events_${roomNumber}", callEvents)
    }

    /**
     * Reads true when nothing is stored, as do first_open, both ringtone flags, vibration,
     * follow-system language, need_restore_backup and the rank robot call flag.
     */
    fun getCheckDynamicLink(): Boolean {
        return PreferenceStore.getBoolean("check_dynamic_link", true)
    }

    fun setCheckDynamicLink(value: Boolean) {
        PreferenceStore.putBoolean("check_dynamic_link", value)
    }

    /**
     * Passes DbAccount's Java class along with the key, with null as the fallback; the setter
     * hands a null account straight to putObject.
     */
    fun getDbAccount(): DbAccount? {
        return PreferenceStore.getObject("db_account", DbAccount::class.java, null)
    }

    fun setDbAccount(value: DbAccount?) {
        PreferenceStore.putObject("db_account", value)
    }

    fun getDbSecret(): String? {
        return PreferenceStore.getString("db_secret", "")
    }

    fun setDbSecret(value: String?) {
        PreferenceStore.putString("db_secret", value)
    }

    fun getFcmPushToken(): String? {
        return PreferenceStore.getString("fcm_push_token", "")
    }

    fun setFcmPushToken(value: String?) {
        PreferenceStore.putString("fcm_push_token", value)
    }

    /**
     * With no stored value this reads true, and it stays true until setFirstOpen(false) is
     * written.
     */
    fun getFirstOpen(): Boolean {
        return PreferenceStore.getBoolean("first_open", true)
    }

    fun setFirstOpen(value: Boolean) {
        PreferenceStore.putBoolean("first_open", value)
    }

    fun getGaid(): String? {
        return PreferenceStore.getString("gaid", "")
    }

    fun setGaid(value: String?) {
        PreferenceStore.putString("gaid", value)
    }

    fun getIncomingCallRingtone(): Boolean {
        return PreferenceStore.getBoolean("incoming_call_ringtone", true)
    }

    fun setIncomingCallRingtone(value: Boolean) {
        PreferenceStore.putBoolean("incoming_call_ringtone", value)
    }

    fun getIncomingCallVibration(): Boolean {
        return PreferenceStore.getBoolean("incoming_call_vibration", true)
    }

    fun setIncomingCallVibration(value: Boolean) {
        PreferenceStore.putBoolean("incoming_call_vibration", value)
    }

    fun getLanguageFollowSystem(): Boolean {
        return PreferenceStore.getBoolean("language_follow_system", true)
    }

    fun setLanguageFollowSystem(value: Boolean) {
        PreferenceStore.putBoolean("language_follow_system", value)
    }

    /**
     * This object has only a setter for last_app_version; nothing here reads it back.
     */
    fun setLastAppVersion(value: Int) {
        PreferenceStore.putInt("last_app_version", value)
    }

    /**
     * Timestamps fall back to 0 when absent; their units are whatever the caller stores.
     */
    fun getLastBackupDataTime(): Long {
        return PreferenceStore.getLong("last_backup_data_time", 0)
    }

    fun setLastBackupDataTime(value: Long) {
        PreferenceStore.putLong("last_backup_data_time", value)
    }

    fun getLastChannel(): String? {
        return PreferenceStore.getString("last_channel", "")
    }

    fun setLastChannel(value: String?) {
        PreferenceStore.putString("last_channel", value)
    }

    fun getLastOpenAppDate(): String? {
        return PreferenceStore.getString("last_open_app_date", "")
    }

    fun setLastOpenAppDate(value: String?) {
        PreferenceStore.putString("last_open_app_date", value)
    }

    fun getLastRestoreDataTime(): Long {
        return PreferenceStore.getLong("last_restore_data_time", 0)
    }

    fun setLastRestoreDataTime(value: Long) {
        PreferenceStore.putLong("last_restore_data_time", value)
    }

    fun getNeedRestoreBackup(): Boolean {
        return PreferenceStore.getBoolean("need_restore_backup", true)
    }

    fun setNeedRestoreBackup(value: Boolean) {
        PreferenceStore.putBoolean("need_restore_backup", value)
    }

    fun getOutgoingCallRingtone(): Boolean {
        return PreferenceStore.getBoolean("outgoing_call_ringtone", true)
    }

    fun setOutgoingCallRingtone(value: Boolean) {
        PreferenceStore.putBoolean("outgoing_call_ringtone", value)
    }

    fun getPayUrlIndex(): Int {
        return PreferenceStore.getInt("pay_url_index", 0)
    }

    fun setPayUrlIndex(value: Int) {
        PreferenceStore.putInt("pay_url_index", value)
    }

    /**
     * The elvis fallback makes the result non-null: if the store returns null despite the default,
     * "google_playstore" is still returned.
     */
    fun getPromotionChannel(): String {
        return PreferenceStore.getString("promotion_channel", "google_playstore") ?: "google_playstore"
    }

    fun setPromotionChannel(promotionChannel: String) {
        PreferenceStore.putString("promotion_channel", promotionChannel)
    }

    /**
     * Per-user flag: uid "u7" maps to the key "read_robot_message_u7", which falls back to false.
     */
    fun getReadRobotMessage(uid: String): Boolean {
        return PreferenceStore.getBoolean("read_robot_message_$uid", false)
    }

    fun setReadRobotMessage(uid: String, readState: Boolean) {
        PreferenceStore.putBoolean("read_robot_message_$uid", readState)
    }

    fun getRobotConfig(): RobotConfig? {
        return PreferenceStore.getObject("robot_config", RobotConfig::class.java, null)
    }

    fun setRobotConfig(robotConfig: RobotConfig?) {
        PreferenceStore.putObject("robot_config", robotConfig)
    }

    /**
     * Counters are stored whole, not incremented here: a caller that shows one more time reads,
     * say, 2 and then writes 3 through the setter.
     */
    fun getShowLocalVoiceTranslateCount(): Int {
        return PreferenceStore.getInt("show_local_voice_translate_count", 0)
    }

    fun setShowLocalVoiceTranslateCount(showCount: Int) {
        PreferenceStore.putInt("show_local_voice_translate_count", showCount)
    }

    fun getShowRankRobotIncomingCall(): Boolean {
        return PreferenceStore.getBoolean("show_rank_robot_incoming_call", true)
    }

    fun setShowRankRobotIncomingCall(show: Boolean) {
        PreferenceStore.putBoolean("show_rank_robot_incoming_call", show)
    }

    fun getRobotIncomingCallNum(): Int {
        return PreferenceStore.getInt("robot_incoming_call_num", 0)
    }

    fun setRobotIncomingCallNum(num: Int) {
        PreferenceStore.putInt("robot_incoming_call_num", num)
    }

    /**
     * Int is passed as the element class of the list, and null comes back when no list is stored
     * for that uid.
     */
    fun getRobotMessageInterval(receiveUid: String): List<Int>? {
        return PreferenceStore.getList("robot_message_interval_${receiveUid}", Int::class.java, null)
    }

    fun setRobotMessageInterval(receiveUid: String, intervals: List<Int>?) {
        PreferenceStore.putList("robot_message_interval_${receiveUid}", intervals)
    }

    /**
     * Same pattern as getPromotionChannel: the trailing elvis turns a null from the store into "",
     * so the return type is non-null.
     */
    fun getSharedUserSerial(): String = PreferenceStore.getString("shared_user_serial", "") ?: ""

    fun setSharedUserSerial(sharedUserSerial: String) {
        PreferenceStore.putString("shared_user_serial", sharedUserSerial)
    }

    /**
     * Drafts are keyed per uid, for example "text_chat_drafts_u7"; a null value from the setter
     * goes straight to putString.
     */
    fun getTextChatDrafts(uid: String): String? {
        return PreferenceStore.getString("text_chat_drafts_$uid", "")
    }

    fun setTextChatDrafts(uid: String, value: String?) {
        PreferenceStore.putString("text_chat_drafts_$uid", value)
    }

    fun getUserProfileVisitCount(uid: String): Int {
        return PreferenceStore.getInt("user_profile_visit_count_$uid", 0)
    }

    fun setUserProfileVisitCount(uid: String, visitCount: Int) {
        PreferenceStore.putInt("user_profile_visit_count_$uid", visitCount)
    }

}
