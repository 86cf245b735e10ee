package me.peltazo.app.view.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * List decoration: a divider drawable and/or gaps between the rows (or the cells of a grid).
 *
 * HORIZONTAL draws horizontal lines under the rows of a vertical list, VERTICAL draws vertical
 * lines after the items of a horizontal list. padding insets the divider line (left/right for a
 * horizontal line) and adds space around it (top/bottom). A divider without drawable is an empty
 * gap of size px. spacing is a gap between items; with includeEdge it also goes before the first
 * and after the last item (and around a grid). drawLast = false leaves the last item without
 * divider.
 */
class RVDecoration(
    private val orientation: Orientation,
    private val drawable: Drawable?,
    private val padding: Padding,
    private val drawLast: Boolean,
    private val size: Int = drawable?.intrinsicHeight?.coerceAtLeast(0) ?: 0,
    private val spacing: Int = 0,
    private val includeEdge: Boolean = true
) : RecyclerView.ItemDecoration() {

    enum class Orientation {
        HORIZONTAL,
        VERTICAL
    }

    class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int)

    private fun hasDivider(position: Int, count: Int): Boolean =
        (size > 0 || drawable != null) && (drawLast || position < count - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = state.itemCount
        val layoutManager = parent.layoutManager
        if (spacing > 0 && layoutManager is GridLayoutManager && layoutManager.spanCount > 1) {
            setGridOffsets(outRect, position, layoutManager.spanCount)
            return
        }
        val first = position == 0
        val last = position == count - 1
        val before = if (spacing > 0 && first && includeEdge) spacing else 0
        var after = if (spacing > 0 && (!last || includeEdge)) spacing else 0
        if (hasDivider(position, count)) {
            after += if (orientation == Orientation.HORIZONTAL) {
                padding.top + size + padding.bottom
            } else {
                padding.left + size + padding.right
            }
        }
        if (orientation == Orientation.HORIZONTAL) {
            outRect.set(0, before, 0, after)
        } else {
            outRect.set(before, 0, after, 0)
        }
    }

    /** Equal gaps between the cells of a grid (and around it with includeEdge). */
    private fun setGridOffsets(outRect: Rect, position: Int, spanCount: Int) {
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            outRect.top = if (position < spanCount) spacing else 0
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            outRect.top = if (position >= spanCount) spacing else 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        val count = state.itemCount
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, count)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == Orientation.HORIZONTAL) {
                val top = child.bottom + params.bottomMargin + padding.top
                divider.setBounds(
                    parent.paddingLeft + padding.left, top,
                    parent.width - parent.paddingRight - padding.right, top + size
                )
            } else {
                val left = child.right + params.rightMargin + padding.left
                divider.setBounds(
                    left, parent.paddingTop + padding.top,
                    left + size, parent.height - parent.paddingBottom - padding.bottom
                )
            }
            divider.draw(c)
        }
    }

    companion object {

        /** A divider under each row of a vertical list and/or a gap between the rows. */
        @Suppress("UNUSED_PARAMETER")
        fun create(
            context: Context,
            drawable: Drawable? = null,
            size: Int = 0,
            drawLast: Boolean = true,
            spacing: Int = 0,
            includeEdge: Boolean = true
        ): RVDecoration = RVDecoration(
            Orientation.HORIZONTAL, drawable, Padding(0, 0, 0, 0), drawLast,
            if (size > 0) size else drawable?.intrinsicHeight?.coerceAtLeast(0) ?: 0,
            spacing, includeEdge
        )

        /** A gap between the items (rows, or the cells of a grid). */
        fun createDecoration(context: Context, spacing: Int, includeEdge: Boolean = true): RVDecoration =
            create(context, spacing = spacing, includeEdge = includeEdge)
    }
}
