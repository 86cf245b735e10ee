/*
 * Tracks when the whole process moves between foreground and background, and reports each change.
 * doCreate installs a ProcessLifecycleOwner observer and an ActivityTracker listener, then applies
 * the stored app language. On start, the observer sets the foreground flag in GlobalPreferences,
 * caches the VPN state, may report a first_open event and, except on the first start after launch,
 * tells the server through updateAppOnForeground. On stop it clears the flag and reports
 * background. Both paths flush Logger2 and EventManager, and the initializer runs only after
 * DbInitializer.
 */
package me.peltazo.app.startup

import app.account.AccountManager
import tracker.ActivityTrackListener
import tracker.ActivityTracker
import app.analytics.EventManager
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import app.im.IMManager
import app.log.Logger2
import me.peltazo.app.bean.UpdateAppOnForegroundResult
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.utils.DateUtil
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.util.DeviceInfoHelper
import app.util.LanguageUtil

class AppLifecycleInitializer : BaseInitializer<Any>() {

    /**
     * Per-instance flag that skips the server update on the first onStart; that start sets it to
     * false and nothing sets it back.
     */
    private var firstStart = true

    private fun initProcessLifecycleOwner() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onStart(owner: LifecycleOwner) {
                // The stored flag makes each transition handled once: onStart acts only while the
                // flag says background, and onStop only while it says foreground.
                if (GlobalPreferences.getOnForeground()) return

                logError("onForeground")
                GlobalPreferences.setOnForeground(true)
                DeviceInfoHelper.cacheVpnState()

                reportFirstOpen()

                // the first start after launch does not send a foreground update
                if (firstStart) firstStart = false
                else updateAppOnForeground(type = 0, isForeground = true)

                Logger2.flush()
                EventManager.flushAll()
            }

            override fun onStop(owner: LifecycleOwner) {
                if (!GlobalPreferences.getOnForeground()) return

                logError("onBackground")
                GlobalPreferences.setOnForeground(false)
                updateAppOnForeground(type = 0, isForeground = false)

                Logger2.flush()
                EventManager.flushAll()
            }
        })

        ActivityTracker.setListener(object : ActivityTrackListener {
            override fun onActivitySizeChanged(activitySize: Int) {
                logDebug("activity size($activitySize)")
            }

            override fun onAddActivityFailed(error: String?) {
                logError("add activity failed -> $error")
            }
        })
    }

    /**
     * Sends first_open with value 1 at most once per value of DateUtil.getCurrentDate, and only
     * after the first-open flag has been cleared. GaidInitializer clears it and stores the date,
     * so that same date is skipped here. Example: a stored date equal to today returns early; a
     * different date is stored first, then the event is reported.
     */
    private fun reportFirstOpen() {
        if (AppPreferences.getFirstOpen()) return

        val currentDate = DateUtil.getCurrentDate()
        if (AppPreferences.getLastOpenAppDate() == currentDate) return

        AppPreferences.setLastOpenAppDate(currentDate)
        EventManager.reportEvent(eventName = "first_open", value = "1")
    }

    override fun getInitializerName(): String {
        return "AppLifecycleInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        val dependencies = ArrayList<Class<out Initializer<*>>>()
        dependencies.add(DbInitializer::class.java)
        return dependencies
    }

    override fun doCreate(context: Context): Any {
        try {
            // A failure to register the observers is logged and swallowed, so language setup still
            // runs and startup continues.
            initProcessLifecycleOwner()
        } catch (e: Exception) {
            logError("initProcessLifecycleOwner failed -> ${e.message}")
        }

        val applicationContext = context.applicationContext
        LanguageUtil.attachLanguage(applicationContext, DeviceInfoHelper.getAppLanguage())
        return Any()
    }

    companion object {

        /**
         * Returns without any request when no account is signed in. Both callers here pass type 0.
         * The request is asynchronous and its result is handled by UpdateForegroundCallback.
         */
        fun updateAppOnForeground(type: Int, isForeground: Boolean) {
            if (!AccountManager.hasAccount()) {
                Logger2.error("AppLifecycleInitializer", "user is not login, not need to updateAppOnForeground")
                return
            }
            ApiClient.getApiService()
                .updateAppOnForeground(type, isForeground)
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.transformer())
                .subscribe(UpdateForegroundCallback())
            IMManager.setForeground(!isForeground)
        }

        private class UpdateForegroundCallback : ProgressSubscriber<UpdateAppOnForegroundResult>() {

            /**
             * Errors from this request are marked to show no toast before the base handling runs.
             */
            override fun showErrorToast(throwable: ResponseException) {
                throwable.setToast(false)
                super.showErrorToast(throwable)
            }

            override fun onSuccess(result: UpdateAppOnForegroundResult) {
                // The server reply can ask for logs; when it does, they are packed first and then
                // uploaded.
                if (result.isOpenedUploadLogTask) {
                    Logger2.packLogs()
                    Logger2.uploadLogs()
                }
            }
        }
    }
}
