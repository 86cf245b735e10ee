/*
 * Converts dp to pixels with the display metrics of AppContextHolder.resources, as a Float or
 * rounded to Int by DimenConverter.toIntPx. The DpUtils object and the Float extension only
 * forward to these top-level functions.
 */
package app.ui

import android.util.TypedValue
import dimen.DimenConverter
import app.util.AppContextHolder

@Suppress("NOTHING_TO_INLINE")
inline fun dpToPxInt(dp: Float): Int {
    val metrics = AppContextHolder.resources.displayMetrics
    return DimenConverter.toIntPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics))
}

@Suppress("NOTHING_TO_INLINE")
inline fun dpToPx(dp: Float): Float {
    val metrics = AppContextHolder.resources.displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
}

@JvmName("floatDpToPxInt")
fun Float.dpToPxInt(): Int = dpToPxInt(this)

object DpUtils {

    // The package-qualified call is needed; an unqualified name here would resolve to this member
    // and recurse.
    fun dpToPxInt(dp: Float): Int = app.ui.dpToPxInt(dp)

    fun dpToPxInt(dp: Int): Int = app.ui.dpToPxInt(dp.toFloat())

    fun dpToPx(dp: Float): Float = app.ui.dpToPx(dp)

    fun getPixels(dp: Float): Int = app.ui.dpToPxInt(dp)

    fun dp2px(dp: Float): Int = app.ui.dpToPxInt(dp)
}
