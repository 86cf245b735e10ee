/*
 * Sets up Logger2 after GlobalContextInitializer, adding a console appender and a file appender.
 * If any step throws, the exception message, when present, is reported with the code 4010 and
 * Logger2.onInitFailed is called. Startup then continues without failing.
 */
package me.peltazo.app.startup

import android.content.Context
import androidx.startup.Initializer
import app.log.ConsoleAppender
import app.log.FileAppender
import app.log.Logger2

class LoggerInitializer : BaseInitializer<Any>() {

    override fun getInitializerName(): String {
        return "LoggerInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        val dependencies = ArrayList<Class<out Initializer<*>>>()
        dependencies.add(GlobalContextInitializer::class.java)
        return dependencies
    }

    override fun doCreate(context: Context): Any {
        try {
            Logger2.init()
            Logger2.addAppender(ConsoleAppender())
            Logger2.addAppender(FileAppender())
        } catch (e: Exception) {
            e.message?.let { reportError(it, "4010") }
            Logger2.onInitFailed()
        }

        return Any()
    }
}
