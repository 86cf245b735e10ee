/*
 * A click listener that forwards a click to onDebouncedClick only if more than 500 ms have passed
 * since the last accepted click.
 */
package ui.listeners

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {
    
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // The first click always passes because lastClickTime starts at 0. A click at 1000 ms
        // after an accepted click at 700 ms is dropped (300 is not above 500).
        if (System.currentTimeMillis() - lastClickTime > MINIMUM_BETWEEN_CLICKS) {
            lastClickTime = System.currentTimeMillis()
            onDebouncedClick(v)
        }
    }

    abstract fun onDebouncedClick(v: View)
    
    companion object {
        private const val MINIMUM_BETWEEN_CLICKS: Long = 500
    }
}
