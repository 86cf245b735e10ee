/*
 * Keeps the signed-in account in memory and is the one place the rest of the app reads it from.
 * Getters return a fixed default such as "", "0", 0 or false when no account is set. Each update
 * method first checks that an account exists and that the value differs, then changes it in place
 * and saves the whole account through pushToStorage. setAccount starts session work only when the
 * account goes from null to non-null. logout undoes that setup and clears stored state, and
 * checkLoginExpired runs logout once and then opens the expiry screen.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.chatuser.ChatUserRepository
import app.chatuser.MessageRepository
import app.network.ApiClient
import app.network.ApiConfig2
import app.network.IoScheduler
import app.network.RxSchedulers
import app.im.IMManager
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.util.DeviceInfoHelper
import app.util.NotificationUtil
import com.google.firebase.auth.FirebaseAuth
import com.solrinix.aar.task.TaskUtil
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.bean.login.LoginCredential
import me.peltazo.app.bean.user.BaseUserInfo
import me.peltazo.app.bean.user.IMUser
import me.peltazo.app.db.model.DbAccount
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.manager.robot.RobotIncomingCallManager
import me.peltazo.app.ui.activity.login.LoginExpiredActivity
import tracker.ActivityTracker
import database.DatabaseHolder

/**
 * Holds the process-global reference to the currently signed-in [DbAccount].
 * Mutators persist changes through [AppPreferences].
 *
 * Reads and writes of the account go through [lock]; [checkLoginExpired]
 * synchronizes on this object instead.
 */
object AccountManager {
    // Guarded by [lock].
    private var currentAccount: DbAccount? = null

    // Keeps repeated session errors from showing the login-expired screen
    // more than once; set in `checkLoginExpired`.
    private var loginExpiredShown = false

    /**
     * A monitor of its own, separate from the one checkLoginExpired takes on AccountManager;
     * logout running inside checkLoginExpired still takes this lock through setAccount.
     */
    private val lock = Any()

    // Unsynchronized read, used by [SessionInitTask].
    fun getCurrentAccount(): DbAccount? = currentAccount

    /**
     * False both when no account is set and when isReminder is false.
     */
    val isReminderEnabled: Boolean get() = synchronized(lock) { currentAccount?.isReminder == true }

    fun isVip(): Boolean = synchronized(lock) { currentAccount?.newVip == true }

    /**
     * IM and the auth session are shut down before the account is cleared. Calling
     * setAccount(null, …) never starts session init, because that path needs a non-null new
     * account.
     */
    fun logout() {
        IMManager.release()
        FirebaseAuth.getInstance().signOut()
        setAccount(null, false)
        NotificationUtil.clearAllNotifications()
        RobotIncomingCallManager.cancelRobotMessageJobs()
        // setAccount only changes memory, so the stored copy has to be cleared here as well.
        AppPreferences.setDbAccount(null)
        DatabaseHolder.reset()
        GlobalPreferences.clearTextChatUids()
        GlobalPreferences.clearResponseInputMessages()
        AppPreferences.setNeedRestoreBackup(true)
        AppPreferences.setLastRestoreDataTime(0L)
        AppPreferences.setLastChannel("")
        AppPreferences.setFcmPushToken("")
    }

    /**
     * The response goes to BalanceCallback, which saves the new diamond value through
     * updateDiamond and then posts a refresh event.
     */
    fun refreshBalance() {
        ApiClient.getApiService().getAccountBalance()
            .compose(IoScheduler.transformer())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .subscribe(BalanceCallback())
    }

    /**
     * Saves the whole account object, so a single changed field is stored along with all the
     * others; when no account is set it passes null.
     */
    private fun pushToStorage() {
        AppPreferences.setDbAccount(currentAccount)
    }

    /**
     * The swap happens under the lock, and the check reports whether the slot was empty. For
     * example, setting a with nothing held starts the session, replacing a with b starts nothing,
     * and setting null starts nothing.
     */
    fun setAccount(account: DbAccount?, sync: Boolean) {
        val wasUnauthenticated = synchronized(lock) {
            val previous = currentAccount
            currentAccount = account
            previous == null
        }
        // These calls run after the lock is released, so the lock is not held during their work.
        if (wasUnauthenticated && account != null) {
            ChatUserRepository.instance.initAllChatUsers()
            IMManager.init()
            // SessionInitTask reads the account through the unlocked getCurrentAccount.
            TaskUtil.executeOnSharedScope(SessionInitTask())
        }
    }

    /**
     * The account is set before pushToStorage runs, so the new account is the one that gets
     * stored.
     */
    fun saveAccount(account: DbAccount, sync: Boolean) {
        Logger2.i("AccountManager", "saveAccount")
        setAccount(account, sync)
        pushToStorage()
    }

    /**
     * The only way to clear the flag set by checkLoginExpired; until it is cleared, later checks
     * do nothing.
     */
    fun setLoginExpiredShown(expired: Boolean) {
        loginExpiredShown = expired
    }

    /**
     * Same pattern as the other single-field updates: return when no account is set, do nothing
     * when the value is equal, otherwise log, assign and save.
     */
    fun updateAvatar(avatar: String) {
        synchronized(lock) {
            val acct = currentAccount ?: return
            if (acct.avatar != avatar) {
                Logger2.i("AccountManager", "updateAvatar -> avatar($avatar)")
                acct.avatar = avatar
                pushToStorage()
            }
        }
    }

    fun updateBirthday(birthday: String) {
        synchronized(lock) {
            val acct = currentAccount ?: return
            if (acct.birthday != birthday) {
                Logger2.i("AccountManager", "updateBirthday -> birthday($birthday)")
                acct.birthday = birthday
                pushToStorage()
            }
        }
    }

    /**
     * The balance is kept as a string; hasBalance parses it back into a number.
     */
    fun updateDiamond(coin: String) {
        synchronized(lock) {
            val acct = currentAccount ?: return
            if (acct.diamond != coin) {
                Logger2.i("AccountManager", "updateCoin -> coin($coin)")
                acct.diamond = coin
                pushToStorage()
            }
        }
    }

    /**
     * The stored flag is the inverse of the argument. Passing true stores hasFirstRewardRecharge =
     * false, which makes isFirstRewardRechargeAvailable return true.
     */
    fun updateHasOneTimeOffer(hasOneTimeOffer: Boolean) {
        synchronized(lock) {
            val acct = currentAccount ?: return
            if (acct.hasFirstRewardRecharge != !hasOneTimeOffer) {
                Logger2.i(
                    "AccountManager",
                    "updateHasOneTimeOffer -> hasOneTimeOffer($hasOneTimeOffer)"
                )
                acct.hasFirstRewardRecharge = !hasOneTimeOffer
                pushToStorage()
            }
        }
    }

    /**
     * Only the language itself is compared. A call with the same language but a new name or code
     * changes nothing and saves nothing.
     */
    fun updateNativeLanguage(nativeLanguage: String, nativeLanguageName: String, nativeLanguageCode: String) {
        synchronized(lock) {
            val acct = currentAccount ?: return
            if (nativeLanguage != acct.nativeLang) {
                Logger2.i(
                    "AccountManager",
                    "updateNativeLanguage -> nativeLanguage($nativeLanguage) nativeLanguageName($nativeLanguageName) nativeLanguageCode($nativeLanguageCode)"
                )
                acct.nativeLang = nativeLanguage
                acct.nativeLangName = nativeLanguageName
                acct.nativeLangCode = nativeLanguageCode
                pushToStorage()
            }
        }
    }

    /**
     * There is no equality check, so every call saves. With no account set it still calls
     * pushToStorage, which then passes null.
     */
    fun updateOnlineNotification(isReminder: Boolean, reminderFrequency: Int) {
        Logger2.i(
            "AccountManager",
            "updateOnlineNotification -> enable($isReminder) frequency($reminderFrequency)"
        )
        synchronized(lock) {
            val acct = currentAccount
            if (acct != null) {
                acct.isReminder = isReminder
                acct.reminderFrequency = reminderFrequency
            }
            pushToStorage()
        }
    }

    /**
     * The log line is written before the checks, even when nothing changes. Only the language code
     * is compared, and the name is updated along with it.
     */
    fun updateTranslateIncomingMessageLanguage(translateIncomingMessageLanguage: String, translateIncomingMessageLanguageName: String) {
        Logger2.i(
            "AccountManager",
            "updateTranslateIncomingMessageLanguage -> translateIncomingMessageLanguage($translateIncomingMessageLanguage) translateIncomingMessageLanguageName($translateIncomingMessageLanguageName)"
        )
        synchronized(lock) {
            val acct = currentAccount ?: return
            if (translateIncomingMessageLanguage != acct.translateIncomingMessageLang) {
                acct.translateIncomingMessageLang = translateIncomingMessageLanguage
                acct.translateIncomingMessageLangName = translateIncomingMessageLanguageName
                pushToStorage()
            }
        }
    }

    fun updateUsername(username: String) {
        synchronized(lock) {
            val acct = currentAccount ?: return
            if (acct.username != username) {
                Logger2.i("AccountManager", "updateUsername -> username($username)")
                acct.username = username
                pushToStorage()
            }
        }
    }

    /**
     * A change in either field causes a save. Whenever the new state is VIP, stored
     * subscription-notification messages are deleted; for example, going from false to true, or
     * changing the expiry while VIP, both delete them.
     */
    fun updateVip(isVip: Boolean, vipExpiryTime: Long) {
        synchronized(lock) {
            val acct = currentAccount ?: return
            if (acct.newVip != isVip || acct.newVipExpiryTime != vipExpiryTime) {
                Logger2.i("AccountManager", "updateVip -> vip($isVip) vipExpiryTime($vipExpiryTime)")
                acct.newVipExpiryTime = vipExpiryTime
                acct.newVip = isVip
                pushToStorage()
                if (isVip) {
                    MessageRepository.instance.deleteMessagesByType(DbMessage.VIP_SUBSCRIPTION_NOTIFICATION)
                }
            }
        }
    }

    /**
     * Returns null when no account is set. clientVersion comes from the installed package, not
     * from the account.
     */
    fun buildUserInfo(): BaseUserInfo? {
        synchronized(lock) {
            return currentAccount?.let { acct ->
                BaseUserInfo().apply {
                    userId = acct.id.toString()
                    username = acct.username
                    avatar = acct.avatar
                    clientVersion = DeviceInfoHelper.packageVersionName
                }
            }
        }
    }

    /**
     * Returns the held object itself, not a snapshot.
     */
    fun getAccount(): DbAccount? = synchronized(lock) { currentAccount }

    fun getAvatar(): String = synchronized(lock) { currentAccount?.avatar ?: "" }

    fun getBirthday(): String = synchronized(lock) { currentAccount?.birthday ?: "" }

    /**
     * Defaults to "0" so that hasBalance parses it as zero.
     */
    fun getDiamond(): String = synchronized(lock) { currentAccount?.diamond ?: "0" }

    /**
     * Maps stored hours to an index in the options list: 0, 2, 6 and 12 map to indices 0 through
     * 3, so 6 gives options[2]. Any other value, including no account, gives "Unknown", whereas
     * getReminderFrequency returns 0 in that case.
     */
    fun getReminderFrequencyText(context: Context): String {
        synchronized(lock) {
            val options = getReminderFrequencyOptions(context)
            return when (currentAccount?.reminderFrequency) {
                0 -> options[0]
                2 -> options[1]
                6 -> options[2]
                12 -> options[3]
                else -> "Unknown"
            }
        }
    }

    /**
     * The order must match the index mapping used in getReminderFrequencyText.
     */
    fun getReminderFrequencyOptions(context: Context): Array<String> {
        // All day, then every 2, 6 and 12 hours.
        return arrayOf(
            context.getString(R.string.reminder_all_day),
            context.getString(R.string.reminder_every_hours, 2),
            context.getString(R.string.reminder_every_hours, 6),
            context.getString(R.string.reminder_every_hours, 12)
        )
    }

    /**
     * The three fields come from three separate getter calls, and each call takes the lock on its
     * own.
     */
    fun buildIMUser(): IMUser? {
        currentAccount ?: return null
        return IMUser().apply {
            userId = AccountManager.getUserId()
            username = AccountManager.getUsername()
            avatar = AccountManager.getAvatar()
        }
    }

    fun buildImUser(): IMUser? = buildIMUser()

    /**
     * With no account, the id is empty. The token falls back to ApiConfig2.getToken() when there
     * is no account or the account's token is null.
     */
    fun buildLoginCredential(): LoginCredential {
        synchronized(lock) {
            val id = currentAccount?.id?.toString() ?: ""
            val token = currentAccount?.token ?: ApiConfig2.getToken()
            return LoginCredential(id, token)
        }
    }

    fun getNativeLangCode(): String = synchronized(lock) { currentAccount?.nativeLangCode ?: "" }

    val nativeLangName: String get() = synchronized(lock) { currentAccount?.nativeLangName ?: "" }

    fun getReminderFrequency(): Int = synchronized(lock) { currentAccount?.reminderFrequency ?: 0 }

    fun getSerial(): String = synchronized(lock) { currentAccount?.serial ?: "" }

    fun getTranslateIncomingMessageLang(): String =
        synchronized(lock) { currentAccount?.translateIncomingMessageLang ?: "" }

    val translateIncomingMessageLangName: String get() =
        synchronized(lock) { currentAccount?.translateIncomingMessageLangName ?: "" }

    fun getUserId(): String = synchronized(lock) { currentAccount?.id?.toString() ?: "" }

    fun getUsername(): String = synchronized(lock) { currentAccount?.username ?: "" }

    fun getNewVipExpiryTime(): Long = synchronized(lock) { currentAccount?.newVipExpiryTime ?: 0L }

    /**
     * The flag is set before logout, so repeated session errors trigger only one logout and one
     * screen. Calls with no account return early and leave the flag unchanged.
     */
    @Synchronized
    fun checkLoginExpired() {
        if (loginExpiredShown || !hasAccount()) return
        loginExpiredShown = true
        logout()
        // The top activity is held by reference and may already be gone, so the result is checked
        // for null and for being destroyed.
        val activity: Activity? = ActivityTracker.getTopActivityReference()?.get()
        if (activity != null && !activity.isDestroyed) {
            activity.startActivity(Intent(activity, LoginExpiredActivity::class.java))
            // Zero for both animations opens the expiry screen with no transition.
            @Suppress("DEPRECATION")
            activity.overridePendingTransition(0, 0)
        }
    }

    /**
     * True only when an account exists and its field is false; with no account it is false.
     */
    fun isFirstRewardRechargeAvailable(): Boolean =
        synchronized(lock) { currentAccount?.hasFirstRewardRecharge == false }

    /**
     * isVip takes the lock again inside the block, which the JVM monitor allows for the same
     * thread.
     */
    fun hasVipBenefit(): Boolean =
        synchronized(lock) { currentAccount?.hasFirstRewardRecharge == true || isVip() }

    fun isKcpEnabled(): Boolean = synchronized(lock) { currentAccount?.enabledKcp == true }

    fun isGenderChangeable(): Boolean = synchronized(lock) { currentAccount?.genderChangeable == true }

    fun hasAccount(): Boolean = synchronized(lock) { currentAccount != null }

    /**
     * True while the balance is positive.
     */
    fun hasBalance(): Boolean = (getDiamond().toLongOrNull() ?: 0L) > 0L

    fun isGenderTen(): Boolean = synchronized(lock) { currentAccount?.gender == 10 }
}
