/*
 * Runs app setup only in the process whose name matches the package name, and returns early from
 * onCreate in any other process. In that main process it installs an HTTP response cache,
 * initializes Fresco, stores the version code and logs the time since a saved launch timestamp. On
 * a configuration change it refreshes the cached language and applies it to the application
 * context, again only in the main process.
 */
package me.peltazo.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.net.http.HttpResponseCache
import android.os.Process
import app.log.Logger2
import com.facebook.drawee.backends.pipeline.Fresco
import app.prefs.AppPreferences
import app.prefs.GlobalPreferences
import app.file.FileManager
import app.util.DeviceInfoHelper
import app.util.LanguageUtil

class TApp : Application() {

    companion object {
        private const val TAG = "TApp"
    }

    private fun initModules() {
        AppPreferences.setLastAppVersion(DeviceInfoHelper.packageVersionCode)
    }

    /**
     * 添加网络缓存
     */
    private fun initHttpCache() {
        try {
            var cacheFile = FileManager.httpCacheDir
            // The size works out to 128 * 1024 * 1024 = 134,217,728 bytes (128 MiB). If install
            // throws, the error is logged and startup continues without the cache.
            HttpResponseCache.install(cacheFile, 128 * 1024 * 1024.toLong())
        } catch (ex: Exception) {
            Logger2.e(TAG, "initHttpCache failed -> ${ex.message}")
        }
    }

    /**
     * Looks for the running process whose pid equals this one and compares its name to the package
     * name, ignoring case. If no entry matches, the name stays empty and the result is false; any
     * exception also gives false.
     */
    private fun isMainProcess(): Boolean {
        try {
            val myPid = Process.myPid()
            var processName = ""
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses = am.runningAppProcesses
            for (info in runningAppProcesses) {
                if (info.pid == myPid) {
                    processName = info.processName
                    break
                }
            }
            if (DeviceInfoHelper.getPackageName().equals(processName, true)) {
                return true
            }
        } catch (ex: Exception) {
            return false
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Exceptions from the language refresh are swallowed here, after the superclass has
        // already handled the change.
        try {
            if (isMainProcess()) {
                Logger2.i(TAG, "onConfigurationChanged -> $newConfig")
                // The language cache is refreshed before the language is read back and attached.
                DeviceInfoHelper.cacheLanguage()
                val newLocal = DeviceInfoHelper.getAppLanguage()
                LanguageUtil.attachLanguage(this, newLocal)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Secondary processes skip all of the initialization below.
        if (!isMainProcess()) {
            return
        }
        initHttpCache()
        Fresco.initialize(this)
        initModules()
        // Elapsed milliseconds are now minus the stored launch time.
        Logger2.i(TAG, "app launch took ${System.currentTimeMillis() - GlobalPreferences.getAppLaunchTime()}ms")
    }
}
