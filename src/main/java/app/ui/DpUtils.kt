package app.ui

import android.util.TypedValue
import app.dimen.DimenConverter
import app.util.AppContextHolder

/**
 * Goes through the current display density, so 1 dp becomes 3 px at density 3.0.
 */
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
