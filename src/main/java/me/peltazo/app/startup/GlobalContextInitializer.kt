/*
 * Stores the context in AppContextHolder and returns the holder object itself as the initializer's
 * result. It has no dependencies, and LoggerInitializer depends on it.
 */
package me.peltazo.app.startup

import android.content.Context
import androidx.startup.Initializer
import app.util.AppContextHolder

class GlobalContextInitializer : BaseInitializer<AppContextHolder>() {

    override fun getInitializerName(): String {
        return "GlobalContextInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun doCreate(context: Context): AppContextHolder {
        AppContextHolder.init(context)
        return AppContextHolder
    }
}
