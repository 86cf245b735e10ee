/*
 * RecyclerView that remembers the adapter position of the child that last took focus. When focus
 * is requested again, focus goes back to that item if its view is still laid out; otherwise the
 * default focus search runs. The bottom fading edge is switched off by reporting zero strength, so
 * only the top edge fades.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class FadingEdgeTopRecyclerView: MaxHeightRecyclerView {
    private var focusedPosition: Int = 0
    val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    }

    override fun requestChildFocus(child: View, focused: View) {
        super.requestChildFocus(child, focused)
        // Can be NO_POSITION (-1) for a child that is being removed; findViewByPosition then
        // returns null and requestFocus falls back to the default behaviour.
        focusedPosition = getChildViewHolder(child).absoluteAdapterPosition
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val layoutManager = layoutManager
        if (layoutManager != null) {
            // Only views the layout manager currently holds are found; a remembered item scrolled
            // out of view leads to the super call.
            val focusedView = layoutManager.findViewByPosition(focusedPosition)
            if (focusedView != null) {
                // Reports whether the remembered item took focus.
                return focusedView.requestFocus()
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun getBottomFadingEdgeStrength(): Float {
        // Zero strength means the bottom edge never fades, whatever fading-edge flags are set.
        return 0.0f
    }
}
