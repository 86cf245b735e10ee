@file:Suppress("DEPRECATION")

package helper

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager

/**
 * Window set-up of the screens: the content is drawn under a transparent status bar.
 */
object ActivityHelper {

    fun setTransparentStatusBar(activity: Activity) {
        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    fun setup(activity: Activity) = setTransparentStatusBar(activity)

    fun configure(activity: Activity) = setTransparentStatusBar(activity)

    fun setupWindow(activity: Activity) = setTransparentStatusBar(activity)

    fun initStatusBar(activity: Activity) = setTransparentStatusBar(activity)

    fun applyWindowDefaults(activity: Activity) = setTransparentStatusBar(activity)

    fun configureWindow(activity: Activity) = setTransparentStatusBar(activity)

    fun initWindow(activity: Activity) = setTransparentStatusBar(activity)

    fun applyWindowStyle(activity: Activity) = setTransparentStatusBar(activity)

    /**
     * For screens that only host a dialog or pass on: the window shows what lies beneath.
     */
    fun attach(activity: Activity) {
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
