/*
 * Sets up the shared behaviour of the app's activities: it wraps the base context in the app
 * language, optionally inflates a data-binding layout, and registers with EventBus and
 * ActivityTracker. It also runs update checks and releases everything once when the activity goes
 * away. attachBaseContext and applyOverrideConfiguration run before onCreate, so the language
 * configuration is in place before any layout is inflated. The private released flag makes
 * releaseResources run at most once per onCreate, whether onPause (while finishing) or onDestroy
 * reaches it first. Subclasses customise the flow by overriding getLayoutId, usesEventBus,
 * skipLocaleWrap, getLogTag and releaseResources.
 */
package me.peltazo.app.ui.activity.base

import app.analytics.EventManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.solrinix.aar.activity.IDActivity
import me.peltazo.app.R
import org.greenrobot.eventbus.EventBus as EventCenter
import app.log.Logger2
import me.peltazo.app.bean.update.Info
import tracker.ActivityTracker
import app.update.GoogleUpdateManager
import app.update.UpdateChecker
import app.util.DeviceInfoHelper
import app.util.LanguageUtil
import java.lang.ref.WeakReference

open class BaseActivity : IDActivity() {

    /**
     * Set only in onCreate, and only when getLayoutId is non-zero; otherwise getBinding returns
     * null.
     */
    private var binding: ViewDataBinding? = null
    private var stopped = false
    private var paused = false
    /**
     * Guards registerEventBus and unregisterEventBus so that repeated calls register or unregister
     * this activity only once.
     */
    private var eventBusRegistered = false
    /**
     * Reset in onCreate and set by whichever of onPause or onDestroy releases first, so the second
     * one skips releaseResources.
     */
    private var released = false
    /**
     * The same WeakReference object is passed to ActivityTracker.add in onCreate and to
     * ActivityTracker.remove in releaseResources.
     */
    private var activityRef: WeakReference<IDActivity>? = null
    /**
     * Created lazily by handleUpdateInfo and reused by later checks until releaseResources drops
     * it.
     */
    private var googleUpdateManager: GoogleUpdateManager? = null

    protected fun registerEventBus() {
        if (!eventBusRegistered) {
            eventBusRegistered = true
            EventCenter.getDefault().register(this)
        }
    }

    private fun releaseUpdateManager() {
        if (googleUpdateManager != null) {
            logInfo("releaseGoogleUpdateManager")
            stopUpdateManager()
            googleUpdateManager = null
        }
    }

    private fun unregisterEventBus() {
        if (eventBusRegistered) {
            eventBusRegistered = false
            EventCenter.getDefault().unregister(this)
        }
    }

    /**
     * Only unregisters the install listener and keeps the instance, so a later handleUpdateInfo
     * reuses it.
     */
    private fun stopUpdateManager() {
        googleUpdateManager?.unregisterInstallListener()
    }

    /**
     * Returning 0 means no data-binding layout: onCreate then skips setContentView and the binding
     * stays null.
     */
    @LayoutRes
    open fun getLayoutId(): Int {
        return 0
    }

    fun getBinding(): ViewDataBinding? {
        return binding
    }

    open fun usesEventBus(): Boolean {
        return false
    }

    open fun getLogTag(): String {
        return "BaseActivity"
    }

    /**
     * Overrides should call super, as MediaActivity does, or the EventBus registration, tracker
     * entry and update listener stay in place.
     */
    open fun releaseResources() {
        if (usesEventBus()) {
            unregisterEventBus()
        }
        if (activityRef != null) {
            ActivityTracker.remove(activityRef!!)
        }
        releaseUpdateManager()
        Logger2.flush()
        EventManager.flushAll()
    }

    fun isActive(): Boolean {
        return !isFinishing && !isDestroyed
    }

    fun isPaused(): Boolean {
        return paused
    }

    fun showToastById(resId: Int) {
        showToast(getString(resId))
    }

    open fun skipLocaleWrap(): Boolean {
        return false
    }

    /**
     * Replaces the requested configuration with the base context's one, which attachBaseContext
     * has set to the app language. Only the requested uiMode is kept, so a night-mode change still
     * applies without losing the locale.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        if (!skipLocaleWrap()) {
            logDebug("applyOverrideConfiguration -> " + DeviceInfoHelper.getAppLanguage())
            // take over the base context's configuration but keep the requested ui mode
            val uiMode: Int = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * The wrapper's own applyOverrideConfiguration ignores whatever is requested and re-applies
     * the language configuration read here.
     */
    override fun attachBaseContext(newBase: Context) {
        if (!skipLocaleWrap()) {
            val activeLang = DeviceInfoHelper.getAppLanguage()
            val languageContext = LanguageUtil.attachLanguage(newBase, activeLang)
            val locale: Configuration = languageContext.resources.configuration
            super.attachBaseContext(ConfigOverrideContext(languageContext, locale))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    /**
     * requestCode is carried through the callback to handleUpdateInfo; fromUser is passed
     * unchanged to UpdateChecker.
     */
    open fun checkUpdateFromServer(requestCode: Int, fromUser: Boolean = false) {
        UpdateChecker.fetchUpdateInfo(
            this,
            fromUser,
            object : UpdateChecker.UpdateCallback {
                override fun onUpdateInfo(updateInfo: Info?) {
                    handleUpdateInfo(requestCode, updateInfo)
                }
            })
    }

    open fun handleUpdateInfo(requestCode: Int, updateInfo: Info?) {
        if (googleUpdateManager == null) {
            googleUpdateManager = GoogleUpdateManager()
        }
        googleUpdateManager?.checkUpdate(this, requestCode, updateInfo)
    }

    fun logDebug(msg: String?) {
        Logger2.debug(getLogTag(), msg)
    }

    fun logInfo(msg: String?) {
        Logger2.info(getLogTag(), msg)
    }

    fun logError(msg: String?) {
        Logger2.error(getLogTag(), msg)
    }

    fun reportEvent(msg: String?, reportType: String) {
        Logger2.report(getLogTag(), msg, reportType)
    }

    fun setSecure() {
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Null or empty messages are dropped. Posting through runOnUiThread lets background callers
     * use this, and any exception from Toast is swallowed.
     */
    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) {
            return
        }
        runOnUiThread {
            try {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // no-op
            }
        }
    }

    /**
     * The app language is applied before super.onCreate so the first inflation uses it. Any
     * exception in these steps is logged, and the steps after it are skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            if (!skipLocaleWrap()) {
                LanguageUtil.setAppLanguage2(this, DeviceInfoHelper.getAppLanguage())
            }
            super.onCreate(savedInstanceState)
            released = false
            if (getLayoutId() != 0) {
                binding = DataBindingUtil.setContentView(this, getLayoutId())
            }
            activityRef = WeakReference(this)
            ActivityTracker.add(activityRef!!)
            if (usesEventBus()) {
                registerEventBus()
            }
        } catch (e: Exception) {
            logError("onCreate failed -> ${e.message}")
        }
    }

    override fun onDestroy() {
        if (!released) {
            released = true
            releaseResources()
        }
        super.onDestroy()
    }

    /**
     * When finishing, resources are released here, before onDestroy. The released flag then stops
     * onDestroy from releasing a second time.
     */
    override fun onPause() {
        if (isFinishing && !released) {
            released = true
            releaseResources()
        }
        super.onPause()
        logDebug("onPause")
        paused = true
    }

    override fun onResume() {
        super.onResume()
        logDebug("onResume")
        stopped = false
        paused = false
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    /**
     * For 4001, any result other than RESULT_OK unregisters the install listener; RESULT_OK leaves
     * it registered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logInfo("onActivityResult -> requestCode($requestCode) resultCode($resultCode)")
        when (requestCode) {
            // result of the Google update flow
            4001 -> {
                logInfo("GoogleUpdateManager result -> $resultCode")
                if (resultCode != RESULT_OK) {
                    stopUpdateManager()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Theme wrapper whose applyOverrideConfiguration always substitutes the configuration captured
     * at construction.
     */
    private class ConfigOverrideContext(
        base: Context,
        private val config: Configuration
    ) : ContextThemeWrapper(base, R.style.Theme_AppCompat_Empty) {

        override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
            overrideConfiguration.setTo(config)
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }
}
