/*
 * Applies an over-scroll mode to the RecyclerView that ViewPager2 keeps as its first child,
 * because setting the mode on the ViewPager2 itself does not reach the scrolling list.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

object ViewPagerBindings {
    @JvmStatic
    @BindingAdapter("customOverScrollMode")
    fun setOverScrollMode2(viewPager: ViewPager2, overScrollMode: Int) {
        // If child 0 is missing or is not a RecyclerView, nothing happens.
        viewPager.getChildAt(0)?.let { recyclerViewChild ->
            if (recyclerViewChild is RecyclerView) {
                recyclerViewChild.overScrollMode = overScrollMode
            }
        }
    }
}
