package pagestate

import com.solrinix.aar.pagestate.State

/**
 * A view that StateViewGroup shows for one page state.
 */
interface PageStateView {
    val state: State

    fun onShow()

    fun onHide()

    fun onPause()

    fun onResume()
}
