/*
 * Adds loading, empty, network-error and other-error page states to a bottom dialog fragment.
 * setupStateViews finds the StateViewGroup in the binding's root, registers one layout per state
 * as a view stub, and installs a listener that sets the tip, icon and retry action for each state
 * the group reports. Setup runs in onViewCreated, or in onFirstUserVisible when lazy loading is
 * on, and always ends by showing loading. Every show and hide helper does nothing when no group
 * was found. The group is reset and dropped in onDestroyView, so a new view gets its own group.
 */
package me.peltazo.app.ui.fragment.base

import android.os.Bundle
import android.view.View
import com.solrinix.aar.pagestate.State
import com.solrinix.aar.pagestate.StateViewGroup
import me.peltazo.app.R
import me.peltazo.app.view.pagestate.TEmptyView
import me.peltazo.app.view.pagestate.TNetworkErrorView
import me.peltazo.app.view.pagestate.TOtherErrorView
import refresh.OnRefreshListener
import stateview.StateListener

/**
 * 带有多页面切换机制的BottomDialog Fragment
 */
open class PageStateBottomDialogFragment : BaseBottomDialogFragment() {
    // Multi-Page support
    var stateViewGroup: StateViewGroup? = null
        /**
         * Set only by setupStateViews and cleared in onDestroyView. It stays null when the layout
         * has no view with that id.
         */
        private set

    /**
     * 子类可重写这个方法，并返回自定义的emptyTip字符串
     */
    open val emptyMessage: String
        get() = getString(R.string.common_data_empty)

    /**
     * 子类可重写这个方法，并返回自定义的emptyIcon
     */
    open val emptyIcon: String
        get() = "ic_empty_data"

    override fun getLogTag(): String =
        "PageStateBottomDialogFragment"

    override fun onDestroyView() {
        super.onDestroyView()

        // Reset runs after super, so the group is released together with the view. Setting it to
        // null lets setupStateViews look the group up again for the next view instead of keeping
        // the old one.
        if (stateViewGroup != null) {
            stateViewGroup!!.reset()
        }
        stateViewGroup = null
    }

    override fun onPause() {
        super.onPause()
        if (stateViewGroup != null) {
            // Pause and resume are forwarded so the state views follow the fragment's lifecycle.
            stateViewGroup!!.pauseStateViews()
        }
    }

    override fun onResume() {
        super.onResume()
        if (stateViewGroup != null) {
            stateViewGroup!!.resumeStateViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With lazy loading, setup is left to onFirstUserVisible instead.
        if (!isLazyLoad()) {
            setupStateViews()
        }
    }

    /**
     * The first time the fragment for the user is visible, this method called
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        setupStateViews()
    }

    private fun setupStateViews() {
        // Because of this check, the lookup and stub registration happen once per view. A repeated
        // call only shows loading again.
        if (stateViewGroup == null) {
            val group: StateViewGroup? = getBinding()?.root?.findViewById(R.id.stateViewGroup)
            stateViewGroup = group
            if (group != null) {
                group.mOnInflatedListener = object : StateListener {
                    override fun onStateChanged(state: State) {
                        when (state) {
                            State.EMPTY -> {
                                // The view is fetched on each EMPTY report, so any overrides of
                                // emptyMessage and emptyIcon are read at that moment. A view that
                                // isn't a TEmptyView is left unchanged.
                                val emptyStateView = group.findStateView(State.EMPTY)?.get() as? TEmptyView
                                if (emptyStateView != null) {
                                    emptyStateView.setEmptyTip(emptyMessage)
                                    emptyStateView.setEmptyIcon(emptyIcon)
                                }
                            }
                            State.NETWORK_ERROR -> {
                                val networkStateView =
                                    group.findStateView(State.NETWORK_ERROR)?.get() as? TNetworkErrorView
                                if (networkStateView != null) {
                                    networkStateView.setErrTip(getString(R.string.common_network_error))
                                    // Retry switches back to loading first and then calls onRetry.
                                    // A subclass therefore only needs to reload and then show the
                                    // resulting state.
                                    networkStateView.mOnRefreshListener = object : OnRefreshListener {
                                        override fun onRefresh() {
                                            showLoadingState()
                                            onRetry()
                                        }
                                    }
                                }
                            }
                            State.OTHER_ERROR -> {
                                val otherErrorStateView =
                                    group.findStateView(State.OTHER_ERROR)?.get() as? TOtherErrorView
                                if (otherErrorStateView != null) {
                                    otherErrorStateView.mOnRefreshListener = object : OnRefreshListener {
                                        override fun onRefresh() {
                                            showLoadingState()
                                            onRetry()
                                        }
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
                // Each stub ties a layout to a state. The listener above configures only EMPTY,
                // NETWORK_ERROR and OTHER_ERROR, so the loading layout is used as is.
                group.addViewStub(R.layout.layout_page_state_loading, State.LOADING)
                group.addViewStub(R.layout.layout_page_state_empty, State.EMPTY)
                group.addViewStub(R.layout.layout_page_state_network_error, State.NETWORK_ERROR)
                group.addViewStub(R.layout.layout_page_state_other_error, State.OTHER_ERROR)
            }
        }
        // Setup always ends by showing loading. This does nothing if no stateViewGroup was
        // found.
        showLoadingState()
    }

    /**
     * Called when network error, user can retry it
     */
    open fun onRetry() {}

    /**
     * Hide loading state
     */
    protected fun hideLoading() {
        if (stateViewGroup != null) {
            // Hides only the loading state. Use this when the content itself should show, rather
            // than switching to another state.
            stateViewGroup!!.hideState(State.LOADING)
        }
    }

    /**
     * Show loading state
     */
    protected fun showLoadingState() {
        if (stateViewGroup != null) {
            stateViewGroup!!.showState(State.LOADING)
        }
    }

    /**
     * Show network error
     */
    protected fun showNetworkError() {
        if (stateViewGroup != null) {
            stateViewGroup!!.showState(State.NETWORK_ERROR)
        }
    }

    /**
     * Show other error, with an error description
     */
    protected fun showOtherError(err: String?) {
        if (stateViewGroup != null) {
            stateViewGroup!!.showState(State.OTHER_ERROR)
            // The tip is set after the state is shown. With a null or empty err the view keeps its
            // current tip, since the OTHER_ERROR branch of the listener sets none.
            if (!err.isNullOrEmpty()) {
                val errorStateView = stateViewGroup!!.findStateView(State.OTHER_ERROR)?.get() as? TOtherErrorView
                if (errorStateView != null) {
                    errorStateView.setErrTip(err)
                }
            }
        }
    }

    companion object
}
