/*
 * Toolbar fragment that covers its content with state views for loading, empty, network error and
 * other error. The StateViewGroup under R.id.stateView gets one layout stub per state, plus a
 * StateChangeListener that fills in texts, icon and retry handlers. Setup ends by showing loading.
 * After that, subclasses switch state through the protected show methods and override reload for
 * retries.
 */
package me.peltazo.app.ui.fragment.base

import android.os.Bundle
import android.view.View
import com.solrinix.aar.pagestate.State
import com.solrinix.aar.pagestate.StateViewGroup
import refresh.OnRefreshListener
import me.peltazo.app.R
import me.peltazo.app.view.pagestate.TEmptyView
import me.peltazo.app.view.pagestate.TNetworkErrorView
import me.peltazo.app.view.pagestate.TOtherErrorView
import stateview.StateListener

open class ToolbarPageStateFragment : ToolbarFragment() {
    companion object {
    }

    override fun getLogTag(): String {
        return "ToolbarPageStateFragment"
    }

    val viewCache36 = mutableMapOf<Int, View>()


    /**
     * This is null before initStateView and after teardown, and every show method does nothing
     * while it is null.
     */
    private var stateViewGroup: StateViewGroup? = null

    /**
     * 状态View加载后进行配置
     */
    private class StateChangeListener(
        private val group: StateViewGroup,
        private val fragment: ToolbarPageStateFragment,
    ) : StateListener {
        /**
         * @param state State 改变后的状态
         */
        override fun onStateChanged(state: State) {
            // Texts and the icon are read from the fragment each time a state is reported, so
            // subclass overrides take effect then; a view of an unexpected type is left unchanged.
            when (state) {
                State.EMPTY -> {
                    val view = group.findStateView(State.EMPTY)?.get()
                    if (view is TEmptyView) {
                        view.apply {
                            setEmptyTip(fragment.getEmptyDataText())
                            setEmptyIcon(fragment.getEmptyIcon())
                        }
                    }
                }

                State.NETWORK_ERROR -> {
                    val view = group.findStateView(State.NETWORK_ERROR)?.get()
                    if (view is TNetworkErrorView) {
                        view.apply {
                            setErrTip(fragment.getString(R.string.common_network_error))
                            mOnRefreshListener = NetworkRetryListener(fragment)
                        }
                    }

                }

                State.OTHER_ERROR -> {
                    val view = group.findStateView(State.OTHER_ERROR)?.get()
                    if (view is TOtherErrorView) {
                        view.apply {
                            mOnRefreshListener = OtherErrorRetryListener(fragment)
                        }
                    }
                }

                else -> {
                }
            }
        }

        /**
         * Both retry handlers show loading and then call reload, which does nothing unless a
         * subclass overrides it.
         */
        class NetworkRetryListener(private val fragment: ToolbarPageStateFragment) : OnRefreshListener {
            override fun onRefresh() {
                fragment.showLoading()
                fragment.reload()
            }
        }

        class OtherErrorRetryListener(private val fragment: ToolbarPageStateFragment) : OnRefreshListener {
            override fun onRefresh() {
                fragment.showLoading()
                fragment.reload()
            }

        }
    }

    open fun getEmptyDataText(): String {
        return getString(R.string.common_data_empty)
    }

    open fun getEmptyIcon(): String {
        return "ic_empty_data"
    }

    open fun reload() {
    }

    /**
     * 只用来隐藏 加载中的View
     */
    protected fun showLoadingOverlay() {
        stateViewGroup?.run {
            hideState(State.LOADING)
        }
    }

    protected fun showEmpty() {
        stateViewGroup?.run {
            showState(State.EMPTY)
        }
    }

    protected fun showLoading() {
        stateViewGroup?.run {
            showState(State.LOADING)
        }
    }

    protected fun showNetworkError() {
        stateViewGroup?.run {
            showState(State.NETWORK_ERROR)
        }
    }

    /**
     * The state is shown before its view is looked up, and the tip is replaced only for a
     * non-empty message; with a null or empty message, the current text stays.
     */
    protected fun showOtherError(message: String?) {
        stateViewGroup?.run {
            showState(State.OTHER_ERROR)
            if (!message.isNullOrEmpty()) {
                val view = findStateView(State.OTHER_ERROR)?.get()
                if (view is TOtherErrorView) {
                    view.setErrTip(message)
                }
            }

        }
    }

    private fun initStateView() {
        // Lookup and stub registration run once per group, so a second call, such as from both
        // onViewCreated and onFirstUserVisible, only shows loading again.
        if (stateViewGroup == null) {
            stateViewGroup = getBinding()?.root?.findViewById<StateViewGroup>(R.id.stateView)?.apply {
                // The listener is attached before the stubs are added and before showLoading runs.
                mOnInflatedListener = StateChangeListener(
                    this,
                    this@ToolbarPageStateFragment
                )
                addViewStub(R.layout.view_state_loading, State.LOADING)
                addViewStub(R.layout.view_state_empty, State.EMPTY)
                addViewStub(R.layout.view_state_network_error, State.NETWORK_ERROR)
                addViewStub(R.layout.view_state_other_error, State.OTHER_ERROR)
            }
        }

        showLoading()
    }

    /**
     * After reset and clearing, the next initStateView looks up the group and adds the stubs
     * again.
     */
    override fun teardown() {
        super.teardown()
        stateViewGroup?.reset()
        stateViewGroup = null
    }

    /**
     * Pause and resume reach the state views only while a group exists.
     */
    override fun onPause() {
        super.onPause()
        stateViewGroup?.pauseStateViews()
    }

    override fun onResume() {
        super.onResume()
        stateViewGroup?.resumeStateViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isLazyLoad()) {
            initStateView()
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initStateView()
    }

    override fun clearViewCache() {
        viewCache36.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
