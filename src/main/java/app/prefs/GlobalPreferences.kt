/*
 * Typed getters and setters over GlobalPreferenceStore, a different object from the
 * PreferenceStore behind AppPreferences. They hold device details, activity and foreground state,
 * URL update times and a few cached lists. Plain values fall back to "", 0, 0L or false. Two lists
 * get read-modify-write helpers: response input messages are appended with duplicates kept, while
 * text chat uids are kept unique. The add and remove helpers are @Synchronized on this object, so
 * no two of them run at once.
 */
package app.prefs

import me.peltazo.app.bean.phone.AreaCode
import me.peltazo.app.bean.settings.TranslateLanguage
import me.peltazo.app.bean.textchat.ResponseInputMessage
import storage.GlobalPreferenceStore

object GlobalPreferences {

    /**
     * Falls back to "" here, where AppPreferences.getAppLanguage falls back to "en".
     */
    fun getAppLanguage(): String? {
        return GlobalPreferenceStore.getString("app_language", "")
    }

    fun setAppLanguage(language: String?) {
        GlobalPreferenceStore.putString("app_language", language)
    }

    fun getAppLaunchTime(): Long {
        return GlobalPreferenceStore.getLong("app_launch_time", 0L)
    }

    fun setAppLaunchTime(launchTime: Long) {
        GlobalPreferenceStore.putLong("app_launch_time", launchTime)
    }

    /**
     * No element class is passed, unlike PreferenceStore.getList in AppPreferences, and null is
     * the fallback.
     */
    fun getAreaCodeList(): List<AreaCode>? {
        return GlobalPreferenceStore.getList("area_code_list", null)
    }

    fun setAreaCodeList(list: List<AreaCode>?) {
        GlobalPreferenceStore.putList("area_code_list", list)
    }

    fun getGaid(): String? {
        return GlobalPreferenceStore.getString("gaid", "")
    }

    fun setGaid(gaid: String?) {
        GlobalPreferenceStore.putString("gaid", gaid)
    }

    /**
     * This object has only setters for in_splash_activity and settings_fragment_exist; nothing
     * here reads them back.
     */
    fun setInSplashActivity(inSplashActivity: Boolean) {
        GlobalPreferenceStore.putBoolean("in_splash_activity", inSplashActivity)
    }

    fun getMainActivityExist(): Boolean {
        return GlobalPreferenceStore.getBoolean("main_activity_exist", false)
    }

    fun setMainActivityExist(exist: Boolean) {
        GlobalPreferenceStore.putBoolean("main_activity_exist", exist)
    }

    fun getNetworkOperator(): String? {
        return GlobalPreferenceStore.getString("network_operator", "")
    }

    fun setNetworkOperator(networkOperator: String?) {
        GlobalPreferenceStore.putString("network_operator", networkOperator)
    }

    fun getNetworkType(): String? {
        return GlobalPreferenceStore.getString("network_type", "")
    }

    fun setNetworkType(networkType: String?) {
        GlobalPreferenceStore.putString("network_type", networkType)
    }

    fun getOnForeground(): Boolean {
        return GlobalPreferenceStore.getBoolean("on_foreground", false)
    }

    fun setOnForeground(onForeground: Boolean) {
        GlobalPreferenceStore.putBoolean("on_foreground", onForeground)
    }

    fun getPhoneModel(): String? {
        return GlobalPreferenceStore.getString("phone_model", "")
    }

    fun setPhoneModel(phoneModel: String?) {
        GlobalPreferenceStore.putString("phone_model", phoneModel)
    }

    fun getRankRewardDialogShowed(): Boolean {
        return GlobalPreferenceStore.getBoolean("rank_reward_dialog_showed", false)
    }

    fun setRankRewardDialogShowed(showed: Boolean) {
        GlobalPreferenceStore.putBoolean("rank_reward_dialog_showed", showed)
    }

    /**
     * Screen sizes fall back to 0 when nothing is stored, so a caller cannot tell an unset size
     * from a stored 0.
     */
    fun getScreenHeightDp(): Int {
        return GlobalPreferenceStore.getInt("screen_height_dp", 0)
    }

    fun setScreenHeightDp(heightDp: Int) {
        GlobalPreferenceStore.putInt("screen_height_dp", heightDp)
    }

    fun getScreenWidthDp(): Int {
        return GlobalPreferenceStore.getInt("screen_width_dp", 0)
    }

    fun setScreenWidthDp(widthDp: Int) {
        GlobalPreferenceStore.putInt("screen_width_dp", widthDp)
    }

    fun setSettingsFragmentExist(exist: Boolean) {
        GlobalPreferenceStore.putBoolean("settings_fragment_exist", exist)
    }

    fun getSystemLanguage(): String? {
        return GlobalPreferenceStore.getString("system_language", "")
    }

    fun setSystemLanguage(language: String?) {
        GlobalPreferenceStore.putString("system_language", language)
    }

    fun getSystemVersion(): String? {
        return GlobalPreferenceStore.getString("system_version", "")
    }

    fun setSystemVersion(version: String?) {
        GlobalPreferenceStore.putString("system_version", version)
    }

    fun getTimezone(): String? {
        return GlobalPreferenceStore.getString("timezone", "")
    }

    fun setTimezone(timezone: String?) {
        GlobalPreferenceStore.putString("timezone", timezone)
    }

    /**
     * toMutableList makes a new list, so the caller's edits change nothing stored until
     * setTranslateLanguageList writes the list back.
     */
    fun getTranslateLanguageList(): MutableList<TranslateLanguage>? {
        return GlobalPreferenceStore.getList<TranslateLanguage>("translate_language_list", null)?.toMutableList()
    }

    fun setTranslateLanguageList(list: List<TranslateLanguage>?) {
        GlobalPreferenceStore.putList("translate_language_list", list)
    }

    /**
     * One of four parallel timestamps for the api, base, im and pay URLs, each 0L when unset.
     */
    fun getUpdateApiUrlTime(): Long {
        return GlobalPreferenceStore.getLong("update_api_url_time", 0L)
    }

    fun setUpdateApiUrlTime(time: Long) {
        GlobalPreferenceStore.putLong("update_api_url_time", time)
    }

    fun getUpdateBaseUrlTime(): Long {
        return GlobalPreferenceStore.getLong("update_base_url_time", 0L)
    }

    fun setUpdateBaseUrlTime(time: Long) {
        GlobalPreferenceStore.putLong("update_base_url_time", time)
    }

    fun getUpdateImUrlTime(): Long {
        return GlobalPreferenceStore.getLong("update_im_url_time", 0L)
    }

    fun setUpdateImUrlTime(time: Long) {
        GlobalPreferenceStore.putLong("update_im_url_time", time)
    }

    fun getUpdatePayUrlTime(): Long {
        return GlobalPreferenceStore.getLong("update_pay_url_time", 0L)
    }

    fun setUpdatePayUrlTime(time: Long) {
        GlobalPreferenceStore.putLong("update_pay_url_time", time)
    }

    fun getUseVpn(): Boolean {
        return GlobalPreferenceStore.getBoolean("use_vpn", false)
    }

    fun setUseVpn(useVpn: Boolean) {
        GlobalPreferenceStore.putBoolean("use_vpn", useVpn)
    }

    fun getVipSubscriptionDialogShowing(): Boolean = GlobalPreferenceStore.getBoolean("vip_subscription_dialog_showing", false)

    fun setVipSubscriptionDialogShowing(showing: Boolean) {
        GlobalPreferenceStore.putBoolean("vip_subscription_dialog_showing", showing)
    }

    /**
     * The lock on the GlobalPreferences object keeps the read, append and write below from
     * interleaving with another synchronized helper here.
     */
    @Synchronized
    fun addResponseInputMessage(message: ResponseInputMessage) {
        // Starts a fresh list when nothing is stored. There is no duplicate check, so adding m
        // twice to [a] gives [a, m, m].
        val messageList = getResponseInputMessages() ?: mutableListOf()
        messageList.add(message)
        // The whole list is rewritten on every add, so each write grows with the number of stored
        // messages.
        GlobalPreferenceStore.putList("response_input_message_list", messageList)
    }

    fun clearResponseInputMessages() {
         // The explicit type argument is needed because a bare null gives putList no element type
         // to infer; null is written in place of the list.
         GlobalPreferenceStore.putList<ResponseInputMessage>("response_input_message_list", null)
    }

    @Synchronized
    fun addTextChatUid(textChatUid: String) {
        // Copies the list into a mutable one so the uid can be appended; a missing list becomes an
        // empty one.
        val textChatUidList = GlobalPreferenceStore.getList<String>("text_chat_uid_list", null)?.toMutableList() ?: mutableListOf()
        // Keeps uids unique: adding "u1" to ["u1"] leaves ["u1"], though the list is still written
        // back.
        if (!textChatUidList.contains(textChatUid)) {
            textChatUidList.add(textChatUid)
        }
        GlobalPreferenceStore.putList("text_chat_uid_list", textChatUidList)
    }

    fun clearTextChatUids() {
        GlobalPreferenceStore.putList<String>("text_chat_uid_list", null)
    }

    @Synchronized
    fun removeTextChatUid(textChatUid: String) {
        val textChatUidList = GlobalPreferenceStore.getList<String>("text_chat_uid_list", null)?.toMutableList()
        // Returns without writing when nothing is stored or the list is empty.
        if (textChatUidList == null || textChatUidList.isEmpty()) return
        // Writes only when the uid was present. Because addTextChatUid keeps entries unique,
        // removing "u2" from ["u1","u2"] leaves ["u1"].
        if (textChatUidList.contains(textChatUid)) {
            textChatUidList.remove(textChatUid)
            GlobalPreferenceStore.putList("text_chat_uid_list", textChatUidList)
        }
    }

    fun containsTextChatUid(textChatUid: String): Boolean {
        val textChatUidList = GlobalPreferenceStore.getList<String>("text_chat_uid_list", null)
        if (textChatUidList == null || textChatUidList.isEmpty()) return false
        return textChatUidList.contains(textChatUid)
    }

    /**
     * Returns a new mutable copy, or null; addResponseInputMessage appends to this copy before
     * writing it back.
     */
    fun getResponseInputMessages(): MutableList<ResponseInputMessage>? {
        val list = GlobalPreferenceStore.getList<ResponseInputMessage>("response_input_message_list", null)
        return list?.toMutableList()
    }

}
