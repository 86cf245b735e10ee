/*
 * Adds page-state handling to BottomDialog. initViews finds a StateViewGroup with id
 * base_state_container in the bound layout, registers view stubs for the loading, empty,
 * network-error and other-error states, and shows loading. A StateChangeListener set as the
 * group's mOnInflatedListener fills the empty view with emptyMessage and emptyIconName and
 * attaches refresh listeners to both error views. A refresh from either error view shows loading
 * again, then calls onRefreshRequested, which subclasses override to reload.
 */
package me.peltazo.app.ui.dialog.base

import android.content.Context
import com.solrinix.aar.pagestate.State
import com.solrinix.aar.pagestate.StateViewGroup
import me.peltazo.app.R
import me.peltazo.app.view.pagestate.TEmptyView
import me.peltazo.app.view.pagestate.TNetworkErrorView
import me.peltazo.app.view.pagestate.TOtherErrorView
import refresh.OnRefreshListener
import stateview.StateListener

open class BottomPageStateDialog(context: Context) : BottomDialog(context) {

    companion object {

    }

    override fun getLogTag() = "BottomPageStateDialog"

    // 空状态图标
    open val emptyIconName = "ic_empty_data"

    /**
     * This is a getter, so the string resource is read each time the empty view is configured.
     */
    open val emptyMessage: String get() = getString(R.string.tips_no_data_for_now)

    private var stateViewGroup: StateViewGroup? = null

    private class StateChangeListener(
        private val group: StateViewGroup,
        private val dialog: BottomPageStateDialog,
    ) : StateListener {

        private class NetworkRefreshListener(
            private val dialog: BottomPageStateDialog
        ) : OnRefreshListener {

            override fun onRefresh() {
                dialog.refreshState()
                dialog.onRefreshRequested()
            }
        }

        private class OtherErrorRefreshListener(
            private val dialog: BottomPageStateDialog
        ) : OnRefreshListener {

            override fun onRefresh() {
                dialog.refreshState()
                dialog.onRefreshRequested()
            }
        }

        /**
         * Each branch looks up the view for its own state and casts it with as?, so nothing is set
         * if the view is missing or of another type. Other states, including LOADING, are left as
         * inflated.
         */
        override fun onStateChanged(state: State) {
            when (state) {
                State.EMPTY -> {
                    val emptyView = group.findStateView(State.EMPTY)?.get() as? TEmptyView
                    emptyView?.setEmptyTip(dialog.emptyMessage)
                    emptyView?.setEmptyIcon(dialog.emptyIconName)
                }
                State.NETWORK_ERROR -> {
                    val networkEmptyView = group.findStateView(State.NETWORK_ERROR)?.get() as? TNetworkErrorView
                    networkEmptyView?.setErrTip(dialog.getString(R.string.tips_network_error))
                    networkEmptyView?.mOnRefreshListener = NetworkRefreshListener(dialog)
                }
                State.OTHER_ERROR -> {
                    val otherEmptyView = group.findStateView(State.OTHER_ERROR)?.get() as? TOtherErrorView
                    otherEmptyView?.mOnRefreshListener = OtherErrorRefreshListener(dialog)
                }
                else -> {
                }
            }
        }
    }

    override fun initViews() {
        setupStateView()
    }

    /**
     * Empty hook, called after an error view's refresh has already reset the state to LOADING.
     */
    open fun onRefreshRequested() {

    }

    private fun setupStateView() {
        // The null check adds the stubs only once. If the container id is not found, the field
        // stays null, every later state call is skipped, and the lookup is tried again next time.
        if (stateViewGroup == null) {
            stateViewGroup = getBinding()?.root?.findViewById(R.id.base_state_container)
            stateViewGroup?.let { group ->
                group.mOnInflatedListener = StateChangeListener(group, this)
                group.addViewStub(R.layout.layout_page_state_loading, State.LOADING)
                group.addViewStub(R.layout.layout_page_state_empty, State.EMPTY)
                group.addViewStub(R.layout.layout_page_state_network_error, State.NETWORK_ERROR)
                group.addViewStub(R.layout.layout_page_state_other_error, State.OTHER_ERROR)
            }
        }
        // Runs on every call, not only the first, so each initViews ends in the loading state.
        refreshState()
    }

    /**
     * 刷新状态
     */
    protected fun refreshState() {
        stateViewGroup?.showState(State.LOADING)
    }
}
