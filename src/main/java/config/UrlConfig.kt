/*
 * Turns route strings into new fragment instances. Callers get a route from one of the accessors
 * and pass it back to createFragment, which looks it up by exact string and runs that route's
 * factory. As the table holds factories and not fragments, every call builds a new fragment and no
 * instance is shared between two openings. A null or unknown route gives null.
 */
package config

import androidx.fragment.app.Fragment
import me.peltazo.app.ui.fragment.contacts.StrangersFragment
import me.peltazo.app.ui.fragment.login.AreaCodeFragment
import me.peltazo.app.ui.fragment.record.CallHistoryFragment
import me.peltazo.app.ui.fragment.record.CoinRecordFragment
import me.peltazo.app.ui.fragment.search.SearchResultFragment
import me.peltazo.app.ui.fragment.settings.AppLanguageFragment
import me.peltazo.app.ui.fragment.settings.BlockListFragment
import me.peltazo.app.ui.fragment.settings.ConnectAccountFragment
import me.peltazo.app.ui.fragment.settings.FeedBackFragment
import me.peltazo.app.ui.fragment.settings.GeneralFragment
import me.peltazo.app.ui.fragment.settings.LanguageFragment
import me.peltazo.app.ui.fragment.settings.NotificationFragment
import me.peltazo.app.ui.fragment.settings.PrivacyFragment
import me.peltazo.app.ui.fragment.settings.SettingsFragment
import me.peltazo.app.ui.fragment.settings.TranslateLanguageFragment
import me.peltazo.app.ui.fragment.textchat.TextChatSettingsFragment

/**
 * Routes of the pages that FragmentContainer hosts, and the fragment each route opens.
 */
object UrlConfig {

    /**
     * Keys of the table below; a lookup matches only the whole string. If two constants were
     * equal, mapOf would keep only the later entry.
     */
    private const val AREA_CODE = "page://login/area_code"
    private const val CHAT_SETTINGS = "page://chat/settings"
    private const val SEARCH_RESULT = "page://search/result"
    private const val STRANGERS = "page://contacts/strangers"
    private const val COIN_HISTORY = "page://me/coin_history"
    private const val CALL_HISTORY = "page://me/call_history"
    private const val SETTINGS = "page://settings"
    private const val ACCOUNT = "page://settings/account"
    private const val GENERAL = "page://settings/general"
    private const val PRIVACY = "page://settings/privacy"
    private const val NOTIFICATION = "page://settings/notification"
    private const val FEEDBACK = "page://settings/feedback"
    private const val LANGUAGE = "page://settings/language"
    private const val TRANSLATE_LANGUAGE = "page://settings/language/translate"
    private const val APP_LANGUAGE = "page://settings/language/app"
    private const val BLOCK_LIST = "page://settings/privacy/block_list"

    /**
     * Each value is a lambda, so a fragment is built only when its route is asked for.
     */
    private val routes: Map<String, () -> Fragment> = mapOf(
        AREA_CODE to { AreaCodeFragment() },
        CHAT_SETTINGS to { TextChatSettingsFragment() },
        SEARCH_RESULT to { SearchResultFragment() },
        STRANGERS to { StrangersFragment() },
        COIN_HISTORY to { CoinRecordFragment() },
        CALL_HISTORY to { CallHistoryFragment() },
        SETTINGS to { SettingsFragment() },
        ACCOUNT to { ConnectAccountFragment() },
        GENERAL to { GeneralFragment() },
        PRIVACY to { PrivacyFragment() },
        NOTIFICATION to { NotificationFragment() },
        FEEDBACK to { FeedBackFragment() },
        LANGUAGE to { LanguageFragment() },
        TRANSLATE_LANGUAGE to { TranslateLanguageFragment() },
        APP_LANGUAGE to { AppLanguageFragment() },
        BLOCK_LIST to { BlockListFragment() }
    )

    /** A new fragment for the route, or null for a route the table does not know. */
    fun createFragment(route: String?): Fragment? = routes[route]?.invoke()

    /**
     * Gives the AREA_CODE route, which opens AreaCodeFragment.
     */
    fun helpUrl(): String = AREA_CODE

    /**
     * Gives the route of TextChatSettingsFragment.
     */
    fun getChatSettingFragment(): String = CHAT_SETTINGS

    fun searchResult(): String = SEARCH_RESULT

    fun strangerListRoute(): String = STRANGERS

    fun getCoinHistoryPath(): String = COIN_HISTORY

    fun getCallHistoryPath(): String = CALL_HISTORY

    fun getSettingPath(): String = SETTINGS

    fun accountUrl(): String = ACCOUNT

    fun generalUrl(): String = GENERAL

    fun privacyUrl(): String = PRIVACY

    fun notificationUrl(): String = NOTIFICATION

    fun feedbackUrl(): String = FEEDBACK

    /**
     * Opens LanguageFragment.
     */
    fun getPageUrl(): String = LANGUAGE

    /**
     * Opens TranslateLanguageFragment; unlike the accessors above, this and the next two are plain
     * vals fixed once.
     */
    val languageUrl: String = TRANSLATE_LANGUAGE

    val appLanguageUrl: String = APP_LANGUAGE

    /**
     * Opens BlockListFragment.
     */
    val onlineStatusUrl: String = BLOCK_LIST
}
