package me.peltazo.app.view.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in lines, like words: each item goes after the previous one and starts a new
 * line when it no longer fits the width (mirrored for right-to-left). Meant for short tag lists;
 * the list grows to fit all lines.
 */
class WrapLineLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val start = paddingLeft
        val end = if (width > 0) width - paddingRight else Int.MAX_VALUE / 2
        val rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        var x = start
        var y = paddingTop
        var lineHeight = 0
        for (position in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val itemWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
            val itemHeight = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin
            if (x > start && x + itemWidth > end) {
                x = start
                y += lineHeight
                lineHeight = 0
            }
            val left = if (rtl && width > 0) width - (x - start) - paddingRight - itemWidth else x
            layoutDecoratedWithMargins(view, left, y, left + itemWidth, y + itemHeight)
            x += itemWidth
            lineHeight = maxOf(lineHeight, itemHeight)
        }
    }
}
