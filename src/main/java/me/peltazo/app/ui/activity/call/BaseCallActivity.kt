/*
 * Base for call screens: after PermissionActivity's onCreate setup, it passes this activity to
 * ActivityHelper.applyWindowDefaults.
 */
package me.peltazo.app.ui.activity.call

import android.os.Bundle
import helper.ActivityHelper
import me.peltazo.app.ui.activity.base.PermissionActivity

open class BaseCallActivity : PermissionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.applyWindowDefaults(this)
    }
}
