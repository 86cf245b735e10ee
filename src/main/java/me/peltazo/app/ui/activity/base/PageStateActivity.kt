/*
 * Manages one page container that switches among loading, empty, network error and other error
 * views on top of the permission-handling base activity. In onCreate, init finds the container
 * under R.id.stateView in the binding root, registers a stub layout for each of the four states
 * and shows loading. When the container reports a state, PageStateListener fills the matching
 * view: empty text and icon come from overridable getters, and both error views get a retry
 * action. Retry switches back to loading and calls reloadData, which subclasses override. After
 * releaseResources drops the container, every state method does nothing.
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
open class PageStateActivity : PermissionActivity() {

    /* 页面状态切换布局 */
    private var stateViewGroup: StateViewGroup? = null

    override fun getLogTag(): String = "PageStateActivity"

    /**
     * Setup runs only while the field is null; otherwise it is skipped, but loading is still
     * shown. The listener is assigned before the four stubs are registered and before the first
     * switchToLoading, so it is in place when the first state appears.
     */
    private fun init() {
        if (stateViewGroup == null) {
            // If binding is null or the layout has no R.id.stateView, stateViewGroup stays null and
            // every state call below does nothing.
            stateViewGroup = getBinding()?.root?.findViewById(R.id.stateView)
            stateViewGroup?.apply {
                this.mOnInflatedListener = PageStateListener(this, this@PageStateActivity)
                this.addViewStub(R.layout.item_loading_page, State.LOADING)
                this.addViewStub(R.layout.item_empty_page, State.EMPTY)
                this.addViewStub(R.layout.item_network_error_page, State.NETWORK_ERROR)
                this.addViewStub(R.layout.item_other_error_page, State.OTHER_ERROR)
            }
        }
        switchToLoading()
    }

    /**
     * The parent release runs first, then the container is reset and dropped. Only onCreate calls
     * init, so the page states stay inactive for the rest of this instance.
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
        // Returns a drawable name rather than a resource id. The listener reads this name and
        // getEmptyText each time the empty state is reported, so an override takes effect on every
        // switch to empty.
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
        // Calls hideState for LOADING, so the loading view is removed rather than shown. With no
        // container this does nothing.
        stateViewGroup?.hideState(State.LOADING)
    }

    /**
     * 隐藏状态布局
     *
     */
    protected fun hideStateView() {
        // Hides the whole container with every state view in it, not one state.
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

    /**
     * 进入网络错误布局
     *
     */
    protected fun switchToNetworkError() {
        stateViewGroup?.showState(State.NETWORK_ERROR)
    }

    /**
     * 进入其他错误布局
     *
     * @param msg String?
     */
    protected fun switchToOtherError(msg: String?) {
        stateViewGroup?.let { group ->
            group.showState(State.OTHER_ERROR)
            // The state switch always happens. With a null or empty msg the view keeps the tip it
            // already has. A non-empty msg is written only when the found view is a
            // TOtherErrorView and its reference still resolves.
            if (!msg.isNullOrEmpty()) {
                val ref = group.findStateView(State.OTHER_ERROR)
                ref?.get()?.let { view ->
                    if (view is TOtherErrorView) {
                        view.setErrTip(msg)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs after super.onCreate, so the parent's setup is done before getBinding() is
        // read.
        this.init()
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are passed on to the state views, and nothing happens once the
        // container is released.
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
    private class PageStateListener(
        private val group: StateViewGroup,
        private val activity: PageStateActivity
    ) : StateListener {
        /**
         * EMPTY takes its tip and icon from the activity's getters. NETWORK_ERROR gets a fixed
         * string tip and a retry listener. OTHER_ERROR gets only a retry listener, because its tip
         * is set by switchToOtherError. LOADING and other states are ignored, and the as? cast
         * skips any view of an unexpected type.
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
                        mOnRefreshListener = NetworkRefreshListener(activity)
                    }
                }
                State.OTHER_ERROR -> {
                    val ref = group.findStateView(State.OTHER_ERROR)
                    (ref?.get() as? TOtherErrorView)?.apply {
                        mOnRefreshListener = OtherErrorRefreshListener(activity)
                    }
                }
                else -> {}
            }
        }

        /**
         * Shows loading before calling reloadData. Because the default reloadData is empty, a
         * subclass that does not override it stays on the loading view after a retry.
         */
        private class NetworkRefreshListener(private val activity: PageStateActivity) : OnRefreshListener {
            override fun onRefresh() {
                activity.switchToLoading()
                activity.reloadData()
            }
        }

        /**
         * Runs the same two steps as the network retry, attached to the other-error view.
         */
        private class OtherErrorRefreshListener(private val activity: PageStateActivity) : OnRefreshListener {
            override fun onRefresh() {
                activity.switchToLoading()
                activity.reloadData()
            }
        }
    }

}
