/*
 * Sets up the DataCache store, passing DebugFlags.isEnabled to its init. It attaches listeners
 * that do nothing to both DataCache and KeyValueCache, then records the launch time. It has no
 * dependencies, and DbInitializer depends on it.
 */
package me.peltazo.app.startup

import android.content.Context
import androidx.startup.Initializer
import datacache.CacheListener
import datacache.DataCache
import datacache.KeyValueCache
import app.prefs.GlobalPreferences
import app.settings.DebugFlags

class DataCacheInitializer : BaseInitializer<Any>() {

    override fun getInitializerName(): String {
        return "DataCacheInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun doCreate(context: Context): Any {
        DataCache.init(context, DebugFlags.isEnabled)
        DataCache.setListener(object : CacheListener {
            override fun onWrite(key: String, value: Any?) {}
            override fun onRead(key: String, value: Any?) {}
        })
        KeyValueCache.setListener(object : CacheListener {
            override fun onWrite(key: String, value: Any?) {}
            override fun onRead(key: String, value: Any?) {}
        })
        // The launch time is taken after cache init, as epoch milliseconds from
        // System.currentTimeMillis.
        GlobalPreferences.setAppLaunchTime(System.currentTimeMillis())
        return Any()
    }
}
