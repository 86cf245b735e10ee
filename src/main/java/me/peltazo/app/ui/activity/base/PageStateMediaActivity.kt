/*
 * Gives media activities the same four-state page container: loading, empty, network error and
 * other error. onCreate calls init, which finds R.id.stateView in the binding root, registers a
 * stub layout per state and shows loading. MediaPageStateListener fills the empty and error views
 * from the activity's overridable text, icon and reloadData hooks. It exposes no method to enter
 * either error state, though its listener still wires them if the container shows them.
 */
package me.peltazo.app.ui.activity.base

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
 * Activity 多状态基类
 *
 */
open class PageStateMediaActivity : MediaActivity() {

    /* 页面状态切换布局 */
    private var stateViewGroup: StateViewGroup? = null

    override fun getLogTag(): String = "PageStateMediaActivity"

    /**
     * If the container already exists, setup is skipped and only loading is shown. The listener is
     * set before the stubs and the first state, so the initial loading switch already has it
     * attached.
     */
    private fun init() {
        if (stateViewGroup == null) {
            // Without a binding or an R.id.stateView, stateViewGroup stays null and all state calls
            // are no-ops.
            stateViewGroup = getBinding()?.root?.findViewById(R.id.stateView)
            stateViewGroup?.apply {
                this.mOnInflatedListener = MediaPageStateListener(this, this@PageStateMediaActivity)
                this.addViewStub(R.layout.item_loading_page, State.LOADING)
                this.addViewStub(R.layout.item_empty_page, State.EMPTY)
                this.addViewStub(R.layout.item_network_error_page, State.NETWORK_ERROR)
                this.addViewStub(R.layout.item_other_error_page, State.OTHER_ERROR)
            }
        }
        switchToLoading()
    }

    /**
     * After the container is reset and set to null, all state switches and the pause/resume
     * forwarding become no-ops for this instance.
     */
    override fun releaseResources() {
        super.releaseResources()
        stateViewGroup?.reset()
        stateViewGroup = null
    }

    /**
     * 空数据界面显示文本
     * @return String
     */
    open fun getEmptyText(): String {
        return getString(R.string.common_data_empty)
    }

    /**
     * 空数据界面显示图标
     * @return String
     */
    open fun getEmptyIconName(): String {
        // Returns a drawable name that the empty view receives through setEmptyIcon whenever the
        // empty state is reported.
        return "ic_empty_data"
    }

    /**
     * 重新加载数据
     */
    open fun reloadData() {}

    /**
     * 隐藏加载布局
     *
     */
    protected fun showLoading() {
        // Hides the LOADING state through hideState instead of showing it. It does nothing when no
        // container was found.
        stateViewGroup?.hideState(State.LOADING)
    }

    /**
     * 隐藏状态布局
     *
     */
    protected fun hideStateView() {
        // Hides the container as a whole, with every state view inside it.
        stateViewGroup?.visibility = View.GONE
    }

    /**
     * 进入空数据布局
     *
     */
    protected fun switchToEmpty() {
        stateViewGroup?.showState(State.EMPTY)
    }

    /**
     * 进入加载布局
     *
     */
    protected fun switchToLoading() {
        stateViewGroup?.showState(State.LOADING)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init reads getBinding(), so it is called only after super.onCreate has run.
        this.init()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the lifecycle to the container's state views while it exists.
        stateViewGroup?.pauseStateViews()
    }

    override fun onResume() {
        super.onResume()
        stateViewGroup?.resumeStateViews()
    }

    /**
     * 分页状态封装
     *
     * @property group StateViewGroup
     */
    private class MediaPageStateListener(
        private val group: StateViewGroup,
        private val activity: PageStateMediaActivity
    ) : StateListener {
        /**
         * Fills the view of each reported state. EMPTY uses getEmptyText and getEmptyIconName.
         * NETWORK_ERROR gets a fixed tip and a retry. OTHER_ERROR gets only a retry, and its tip
         * is left as the layout provides it. Views that fail the as? cast, and LOADING, are left
         * untouched.
         */
        override fun onStateChanged(state: State) {
            when (state) {
                State.EMPTY -> {
                    val ref = group.findStateView(State.EMPTY)
                    (ref?.get() as? TEmptyView)?.apply {
                        setEmptyTip(activity.getEmptyText())
                        setEmptyIcon(activity.getEmptyIconName())
                    }
                }
                State.NETWORK_ERROR -> {
                    val ref = group.findStateView(State.NETWORK_ERROR)
                    (ref?.get() as? TNetworkErrorView)?.apply {
                        setErrTip(activity.getString(R.string.common_network_error))
                        mOnRefreshListener = MediaNetworkRefreshListener(activity)
                    }
                }
                State.OTHER_ERROR -> {
                    val ref = group.findStateView(State.OTHER_ERROR)
                    (ref?.get() as? TOtherErrorView)?.apply {
                        mOnRefreshListener = MediaOtherErrorRefreshListener(activity)
                    }
                }
                else -> {}
            }
        }

        /**
         * Shows loading first, then asks the activity to reload. With the default empty
         * reloadData, the page remains on loading.
         */
        private class MediaNetworkRefreshListener(private val activity: PageStateMediaActivity) :
            OnRefreshListener {
            override fun onRefresh() {
                activity.switchToLoading()
                activity.reloadData()
            }
        }

        /**
         * Uses the same retry steps for the other-error view.
         */
        private class MediaOtherErrorRefreshListener(private val activity: PageStateMediaActivity) :
            OnRefreshListener {
            override fun onRefresh() {
                activity.switchToLoading()
                activity.reloadData()
            }
        }
    }

}
