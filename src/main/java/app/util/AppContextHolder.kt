/*
 * Keeps one application Context for the process and routes string lookups, drawables and toasts
 * through it. init must run first: resources, getString and getDrawable dereference the stored
 * context with !! and throw NullPointerException before that, while showToast returns silently.
 * Many members are aliases of one implementation, such as formatString and getFormattedString for
 * getString, or show and showToastRes for showToast.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Holds the application context, set at start by GlobalContextInitializer, with the string,
 * resource and toast helpers that need it.
 */
object AppContextHolder {
    private var applicationContext: Context? = null

    val instance: AppContextHolder
        get() = this

    fun init(context: Context) {
        // Stores the application context instead of the one passed in, and falls back to the
        // passed context when it has none.
        applicationContext = context.applicationContext ?: context
    }

    /**
     * JvmName renames the getter so it does not clash on the JVM with the explicit getContext
     * function; resources does the same with getResources.
     */
    val context: Context?
        @JvmName("context") get() = applicationContext

    fun getContext(): Context? = applicationContext

    fun appContext(): Context? = applicationContext

    /**
     * Fresco's caller context for cache keys.
     */
    fun getCallerContext(): Any? = applicationContext

    val resources: Resources
        @JvmName("resources") get() = applicationContext!!.resources

    fun getResources(): Resources = resources

    /**
     * With no arguments the lookup is not formatted, so a string that holds a bare % sign does not
     * go through the formatter.
     */
    fun getString(@StringRes resId: Int, vararg args: Any?): String =
        if (args.isEmpty()) applicationContext!!.getString(resId) else applicationContext!!.getString(resId, *args)

    fun formatString(@StringRes resId: Int, vararg args: Any?): String = getString(resId, *args)

    fun getFormattedString(@StringRes resId: Int, vararg args: Any?): String = getString(resId, *args)

    fun getDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(applicationContext!!, resId)

    fun showToast(@StringRes resId: Int) = showToast(resId, Toast.LENGTH_SHORT)

    fun showToast(@StringRes resId: Int, duration: Int) = showToast(getString(resId), duration)

    fun showToast(msg: String?) = showToast(msg, Toast.LENGTH_SHORT)

    fun showToast(msg: String?, duration: Int) {
        val context = applicationContext ?: return
        // A null or empty message shows nothing, as does a call made before init.
        if (msg.isNullOrEmpty()) return
        Toast.makeText(context, msg, duration).show()
    }

    fun showToastRes(@StringRes resId: Int) = showToast(resId)

    fun show(@StringRes resId: Int) = showToast(resId)

    fun show(msg: String?) = showToast(msg)
}
