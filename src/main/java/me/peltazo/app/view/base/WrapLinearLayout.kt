/*
 * Lays children out in rows and starts a new row when the next child would not fit in the width.
 * Rows run left to right, or right to left when RtlHelper reports RTL. onMeasure measures every
 * child, takes its own width from the width spec's size, and gets its height from a row count.
 * onLayout repeats the same wrapping walk to place each child.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.util.RtlHelper

class WrapLinearLayout : ViewGroup {
    var childViews = mutableMapOf<Int, View>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * onLayout and measureWrappedHeight cast every child's params to this type, and the two
     * generate overrides supply it for default and inflated children.
     */
    class WrapLayoutParams: MarginLayoutParams{
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

        constructor(w: Int, h: Int) : super(w, h)
    }

    override fun generateDefaultLayoutParams(): LayoutParams = WrapLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = WrapLayoutParams(context, attrs)

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        val isRtl = RtlHelper.isRtl()

        var ll = l
        var rr = r

        // index of the row the current child is placed in
        var row = 0
        // childLeft is a cursor measured from this view's left edge. In RTL it starts at the full
        // width r - l and moves leftward.
        var childLeft = if (isRtl) {
            rr - ll
        } else {
            0
        }

        for (index in 0 until childCount) {
            val child = getChildAt(index)

            val layoutParams = child.layoutParams as WrapLayoutParams
            val childWidth = child.measuredWidth + layoutParams.marginStart + layoutParams.marginEnd
            val childHeight = child.measuredHeight + layoutParams.bottomMargin
            val childRealH = childHeight + layoutParams.topMargin

            if (isRtl) {
                // In RTL, a child that would cross x = 0 starts a new row at the right edge. For
                // example, with width 300 and cursor 100, a 150-wide child gives -50, so it moves
                // to the next row with the cursor at 300.
                if (childLeft - childWidth < 0) {
                    row++
                    childLeft = rr - ll
                }
            } else {
                // With width 300, cursor 200 and a 150-wide child, 350 > 300, so row becomes 1 and
                // the cursor resets to 0.
                if (childLeft + childWidth > rr - ll) {
                    row++
                    childLeft = 0
                }
            }

            // The row's top is the row index times this child's full height including both
            // margins. A 40 px child with 4 px margins gives 48, so row 2 starts at 96.
            val childTop = row * childRealH
            if (isRtl) {
                val lLeft = childLeft - layoutParams.marginStart - child.measuredWidth
                val lTop = childTop + layoutParams.topMargin
                val lRight = childLeft - layoutParams.marginStart
                val lBottom = childTop + childRealH - layoutParams.bottomMargin

                child.layout(lLeft, lTop, lRight, lBottom)
                // The cursor moves to the child's left edge, including marginEnd, before the
                // next child is placed.
                childLeft = lLeft - layoutParams.marginEnd
            } else {
                val lLeft = childLeft + layoutParams.marginStart
                val lTop = childTop + layoutParams.topMargin

                val lRight = lLeft + child.measuredWidth
                // childHeight already includes bottomMargin, so subtracting it leaves lBottom =
                // lTop + measuredHeight.
                val lBottom = lTop + childHeight - layoutParams.bottomMargin

                child.layout(lLeft, lTop, lRight, lBottom)
                childLeft += childWidth
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        var height = 0
        // The height comes only from the wrapped row count; heightMeasureSpec is not consulted.
        height = measureWrappedHeight(widthMeasureSpec)

        var width = 0
        width = MeasureSpec.getSize(widthMeasureSpec)

        setMeasuredDimension(width, height)
    }

    private fun measureWrappedHeight(widthMeasureSpec: Int): Int {
        var height = 0
        // Row counter, starting at one row.
        var lhhhh = 1
        var lWidth = 0
        var mWidth = MeasureSpec.getSize(widthMeasureSpec)

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val layoutParams = child.layoutParams as WrapLayoutParams
            val childWidth = child.measuredWidth + layoutParams.marginStart + layoutParams.marginEnd
            val childHeight = child.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
            lWidth += childWidth
            // Same wrap test as the LTR branch of onLayout. The overflowing child's width opens
            // the new row.
            if (lWidth > mWidth) {
                lWidth = childWidth
                lhhhh++
            }
            // The height is the last child's full height times the number of rows. Three rows of
            // 48 px give 144. With no children the loop never runs and the height stays 0.
            height = childHeight * lhhhh
        }
        return height
    }
}
