/*
 * A RecyclerView whose height can be capped. Once setMaxHeight gets a positive value, measuring
 * replaces the parent's height spec with AT_MOST that value, so the list wraps its content up to
 * the cap. Zero or less restores the parent's spec. Restoring saved state ignores an
 * IllegalArgumentException.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class MaxHeightRecyclerView : RecyclerView {

    private var maxHeight = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val adjustedHeightSpec = if (maxHeight > 0)
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        else
            heightSpec
        super.onMeasure(widthSpec, adjustedHeightSpec)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        try {
            super.onRestoreInstanceState(state)
        } catch (e: IllegalArgumentException) {
            // Ignore saved state that cannot be restored
        }
    }

    /**
     * The call to requestLayout makes the new cap apply on the next measure pass.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

}
