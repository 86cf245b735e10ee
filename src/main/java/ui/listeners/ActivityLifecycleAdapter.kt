/*
 * Supplies empty bodies for most activity lifecycle callbacks, so subclasses override only the
 * ones they need. onActivityResumed and onActivityPaused have no body here, so concrete subclasses
 * must implement them.
 */
package ui.listeners

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    
    override fun onActivityStarted(activity: Activity) {}
    
    override fun onActivityStopped(activity: Activity) {}
    
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    
    override fun onActivityDestroyed(activity: Activity) {}
}
