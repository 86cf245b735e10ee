/*
 * Detaches a view from its parent group, and clips a view to a rounded rectangle of its own size.
 * ViewUtils exposes the removal to non-extension callers.
 */
package app.ui

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

@Suppress("NOTHING_TO_INLINE")
inline fun View.removeFromParent() {
    val oldParent:ViewGroup? = parent as ViewGroup?
    if (oldParent != null){
        oldParent.removeView(this)
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun View.setRoundCorners( corner: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            // The outline takes the size of the view's visible global rect, placed at 0,0; corner
            // is in dp and converted on every outline request.
            val selfRect = Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0)
            outline.setRoundRect(selfRect, dpToPx(corner))
        }
    }
    clipToOutline = true
}

object ViewUtils {

    fun removeFromParent(view: View) = view.removeFromParent()
}
