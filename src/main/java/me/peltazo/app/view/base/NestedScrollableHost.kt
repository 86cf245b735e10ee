/*
 * Lets a single scrollable child inside a ViewPager2 keep drags along the pager's axis while it
 * can still scroll that way. Each intercepted event looks up the nearest ViewPager2 ancestor. A
 * down event blocks interception by ancestors, and a move past the touch slop hands the gesture
 * back or keeps it, depending on the drag's main axis and the child's ability to scroll. A child
 * that can scroll neither way leaves touch handling as it is.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_VERTICAL
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        // A positive drag delta means the finger moved right or down, which scrolls content toward
        // its start, so the check uses the opposite sign.
        val sign = -sign(direction).toInt()
        return when (orientation) {
            ORIENTATION_HORIZONTAL -> getChild()?.canScrollHorizontally(sign) ?: false
            ORIENTATION_VERTICAL -> getChild()?.canScrollVertically(sign) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleParentIntercept(ev: MotionEvent) {
        val parentViewPager = getParentViewPager() ?: return
        val orientation = parentViewPager.orientation
        val canScrollInDirection = canScrollInDirection(orientation, -1f) || canScrollInDirection(orientation, 1f)

        if (!canScrollInDirection) return

        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Only the down event sets these, so move deltas are measured from where the touch
            // began.
            lastTouchX = ev.x
            lastTouchY = ev.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx = ev.x - lastTouchX
            val dy = ev.y - lastTouchY
            val isVpHorizontal = orientation == ORIENTATION_HORIZONTAL
            // The pager-axis component is halved, so a drag must lean clearly along that axis
            // before it counts as such.
            val scaledDx = abs(dx) * if (isVpHorizontal) .5f else 1f
            val scaledDy = abs(dy) * if (isVpHorizontal) 1f else .5f
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // With a horizontal pager, a slop of 16, dx 40 and dy 10, the scaled values are 20
                // against 10, so the drag runs along the pager axis and the child keeps it only if
                // it can scroll horizontally toward -1.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    if (canScrollInDirection(orientation, if (isVpHorizontal) dx else dy))
                        parent.requestDisallowInterceptTouchEvent(true)
                    else
                        parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }

    private fun getChild(): View? = if (childCount > 0) getChildAt(0) else null

    private fun getParentViewPager(): ViewPager2? =
        generateSequence(parent as? View) { it.parent as? View }.find { it is ViewPager2 } as? ViewPager2

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleParentIntercept(ev)
        return super.onInterceptTouchEvent(ev)
    }

}
