/*
 * Obtains the Google advertising ID and sends device info to the server once the ID is known. If
 * AppPreferences already holds an ID, doCreate copies it to GlobalPreferences and sends right
 * away. Otherwise GaidLookupTask queries AdvertisingIdClient off the calling thread and stores a
 * non-empty result in both preference stores. It then updates the first-open state and sends.
 * fetchGaid reads the ID from GlobalPreferences, so it does nothing until an ID is stored there.
 */
package me.peltazo.app.startup

import app.analytics.EventManager
import android.content.Context
import androidx.startup.Initializer
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.solrinix.aar.task.TaskUtil
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.utils.DateUtil
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import task.BackgroundTask
import app.util.DeviceInfoHelper

class GaidInitializer : BaseInitializer<Any>() {

    private class GaidLookupTask(
        private val context: Context,
        private val initializer: GaidInitializer
    ) : BackgroundTask() {

        /**
         * getAdvertisingIdInfo blocks and must not run on the main thread. A failed lookup is only
         * logged: the first-open update and fetchGaid still run, and fetchGaid returns early
         * unless an ID was stored.
         */
        override fun doInBackground(): Void? {
            try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val gaid = advertisingIdInfo.getId()
                val isLimitedAdTracking = advertisingIdInfo.isLimitAdTrackingEnabled()
                initializer.logInfo("getAdvertisingIdInfo -> gaid($gaid) isLimitedAdTracking($isLimitedAdTracking)")

                if (!gaid.isNullOrEmpty()) {
                    GlobalPreferences.setGaid(gaid)
                    AppPreferences.setGaid(gaid)
                }
            } catch (e: Exception) {
                initializer.logGaidError(e.message)
            }

            initializer.updateFirstOpenState()
            initializer.fetchGaid()
            return null
        }
    }

    private class GaidUpdateCallback : ProgressSubscriber<Any?>() {

        /**
         * Failures of the device-info update never show a toast.
         */
        override fun showErrorToast(throwable: ResponseException) {
            throwable.setToast(false)
            super.showErrorToast(throwable)
        }
    }

    override fun getInitializerName(): String {
        return "GaidInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        val dependencies = ArrayList<Class<out Initializer<*>>>()
        dependencies.add(DbInitializer::class.java)
        return dependencies
    }

    override fun doCreate(context: Context): Any {
        val gaid = AppPreferences.getGaid()
        if (gaid.isNullOrEmpty()) {
            TaskUtil.executeOnSharedScope(GaidLookupTask(context, this))
        } else {
            logInfo("gaid -> $gaid")
            GlobalPreferences.setGaid(gaid)
            fetchGaid()
        }
        return Any()
    }

    private fun fetchGaid() {
        val gaid = GlobalPreferences.getGaid()
        if (gaid.isNullOrEmpty()) return

        ApiClient.getApiService()
            .updateDeviceInfo(DeviceInfoHelper.buildDeviceInfoJson(), AppPreferences.getPromotionChannel())
            .compose(IoScheduler.transformer())
            .compose(RxSchedulers.transformer())
            .subscribe(GaidUpdateCallback())
    }

    /**
     * Reached only through the lookup path, when no ID was stored yet. On the first open it clears
     * the flag and stores today's date, so AppLifecycleInitializer.reportFirstOpen skips sending
     * value 1 on that same date.
     */
    private fun updateFirstOpenState() {
        if (AppPreferences.getFirstOpen()) {
            AppPreferences.setFirstOpen(false)
            AppPreferences.setLastOpenAppDate(DateUtil.getCurrentDate())

            EventManager.reportEvent(eventName = "first_open", value = "0")
            EventManager.reportEvent(4, "first_open")
        }
    }

    private fun logGaidError(error: String?) {
        logError("get gaid failed -> $error")
    }
}
