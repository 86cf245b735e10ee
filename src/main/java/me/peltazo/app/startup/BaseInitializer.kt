/*
 * Common base for the app's androidx.startup initializers. create times the subclass's doCreate
 * with a StopWatch and logs the cost in milliseconds. The log helpers tag every message with
 * getInitializerName, which each subclass here overrides so logs show which initializer wrote
 * them.
 */
package me.peltazo.app.startup

import android.content.Context
import androidx.startup.Initializer
import app.log.Logger2
import app.util.StopWatch

abstract class BaseInitializer<T : Any> : Initializer<T> {

    fun logDebug(debug: String) {
        Logger2.debug(getInitializerName(), debug)
    }

    fun logError(error: String) {
        Logger2.error(getInitializerName(), error)
    }

    fun logInfo(info: String) {
        Logger2.info(getInitializerName(), info)
    }

    fun reportError(error: String, reportType: String) {
        Logger2.report(getInitializerName(), error, reportType)
    }

    open fun getInitializerName(): String = "BaseInitializer"

    abstract fun doCreate(context: Context): T

    override fun create(context: Context): T {
        val stopWatch = StopWatch().start()
        val result = doCreate(context)
        logInfo("create cost(${stopWatch.stop()}ms)")
        return result
    }
}
