/*
 * Starts the Adjust SDK during app startup and keeps it informed as activities resume and pause.
 * doCreate builds a production AdjustConfig and passes it to Adjust.onCreate. It then registers
 * AdjustLifecycleCallbacks on the Application, so each activity resume or pause is forwarded to
 * Adjust.onResume or Adjust.onPause.
 */
package me.peltazo.app.startup

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import ui.listeners.ActivityLifecycleAdapter

class AdjustInitializer : BaseInitializer<Any>() {

    class AdjustLifecycleCallbacks : ActivityLifecycleAdapter() {
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }
    }

    override fun getInitializerName(): String {
        return "AdjustInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun doCreate(context: Context): Any {
        val adjustConfig = AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", "production")
        Adjust.onCreate(adjustConfig)

        val applicationContext = context.applicationContext
        // Callbacks are registered only when the application context is an Application; otherwise
        // this code sends Adjust no resume or pause signals.
        if (applicationContext is Application) {
            applicationContext.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        }
        return Any()
    }
}
