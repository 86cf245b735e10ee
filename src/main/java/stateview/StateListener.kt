package stateview

import com.solrinix.aar.pagestate.State

/**
 * Told by StateViewGroup when the view of a state has been inflated, so the page can fill it in
 * (tip, icon, retry listener).
 */
interface StateListener {
    fun onStateChanged(state: State)
}
