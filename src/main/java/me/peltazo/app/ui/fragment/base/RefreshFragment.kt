/*
 * Pull-to-refresh base for list fragments. It binds the TwinklingRefreshLayout in the view to the
 * RecyclerView, with a RefreshView header and a BallPulseView footer. Pulling down calls
 * refreshPage for page 1, and pulling up calls loadMore for the next page; both record the request
 * kind in loadState. When results reach loadList, that state chooses whether the header or the
 * footer is finished, and it is passed on to onDataReceived.
 */
package me.peltazo.app.ui.fragment.base

import android.os.Bundle
import android.view.View
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import me.peltazo.app.R
import me.peltazo.app.view.refresh.RefreshView
import app.ui.ResourceUtils

abstract class RefreshFragment<D : Any> : ListFragment<D>() {
    companion object {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh
    }

    /**刷新控件**/
    private var refreshLayout: TwinklingRefreshLayout? = null
    /**
     * Like refreshLayout, this stays null when the view has no R.id.refreshLayout, and every
     * layout call then does nothing.
     */
    private var headerView: RefreshView? = null

    val viewCache32 = mutableMapOf<Int, View>()

    /**只有刷新和加载，判断加载后时候为空
     * @param showError 是否显示出错页面
     * @param message 错误显示文字
     */
    open fun loadList(list: List<D>?, showError: Boolean = false, message: String? = null) {
        logDebug(
            if (isRefreshing()) {
                "STATE_REFRESH"
            } else "STATE_LOAD"
        )

        // A null list only stops the active indicator and hands the state to showLoadStatus;
        // onDataReceived is not called.
        if (list == null) {
            if (isRefreshing()) {
                if (isRefreshEnabled()) {
                    setRefreshEnabled(true)
                }
                this@RefreshFragment.finishRefresh()
            } else {
                this@RefreshFragment.finishLoadMore()
            }
            this@RefreshFragment.showLoadStatus(isRefreshing(), showError, message)

        } else {
            // After a refresh, each direction is re-enabled only when its override allows it; if
            // isLoadMoreEnabled2 returns false, the layout keeps its current load-more setting.
            if (isRefreshing()) {
                this@RefreshFragment.finishRefresh()
                if (isRefreshEnabled()) {
                    setRefreshEnabled(true)
                }
                if (isLoadMoreEnabled2()) {
                    setLoadMoreEnabled(true)
                }
            } else {
                this@RefreshFragment.finishLoadMore()

                // An empty page after a load-more is shown as a toast, while an empty refresh
                // result reaches onDataReceived(true, emptyList) with no toast.
                if (list.isEmpty()) {
                    showToastRes(R.string.loaded_all)
                }
            }
            this@RefreshFragment.onDataReceived(isRefreshing(), list)
        }
    }

    /**
     * Overrides need to call super, because loadList reads the loadState set here; without it, the
     * previous mode decides which indicator gets finished.
     */
    open fun loadMore(pageNumber: Int, pageSize: Int) {
        logDebug("loadMore pageNumber($pageNumber) pageSize($pageSize)")
        loadState = 2
    }

    open fun refreshPage(pageNumber: Int, pageSize: Int) {
        logDebug("refresh pageNumber($pageNumber) pageSize($pageSize)")
        loadState = 1
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        if (null != refreshLayout) {
            refreshLayout!!.setEnableLoadmore(enabled)
        }
    }

    fun setRefreshEnabled(enabled: Boolean) {
        if (null != refreshLayout) {
            refreshLayout!!.setEnableRefresh(enabled)
        }
    }

    fun resetToFirstPage() {
        loadState = 1
    }

    override fun onRefresh() {
        this.refreshPage(1, getPageSize())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isLazyLoad()) {
            initStateView()
        }
    }

    /**
     * Failures are logged and not rethrown, so loadList still reaches onDataReceived.
     */
    fun finishLoadMore() {
        try {
            if (null != refreshLayout) {
                refreshLayout!!.finishLoadmore()
            }
        } catch (e: Exception) {
            logError("finishLoadMore failed -> ${e.message}")
        }

    }

    fun finishRefresh() {
        try {
            if (null != refreshLayout) {
                refreshLayout!!.finishRefreshing()
            }
        } catch (e: Exception) {
            logError("finishRefresh failed -> ${e.message}")
        }
    }

    fun getRefreshLayout(): TwinklingRefreshLayout? {
        return refreshLayout
    }

    open fun getHeaderHeight(): Float {
        return 48f
    }

    open fun isRefreshEnabled(): Boolean {
        return true
    }

    open fun isAutoRefresh(): Boolean {
        return true
    }

    open fun isLoadMoreEnabled2(): Boolean {
        return true
    }

    open fun bindRefreshLayout() {


        getBinding()?.root?.findViewById<TwinklingRefreshLayout>(R.id.refreshLayout)?.let {
            refreshLayout = it
            headerView = RefreshView(it.context)
            it.setHeaderView(headerView)
            it.setHeaderHeight(getHeaderHeight())
            it.setBottomView(BallPulseView(it.context).apply {
                setAnimatingColor(getPrimaryColor())
            })
            it.setTargetView(this.getRecyclerView())
            it.setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                    refreshPage(1, this@RefreshFragment.getPageSize())
                }

                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                    // The next page is one past getPage(), so with getPage() at 2 this asks for
                    // page 3.
                    loadMore(this@RefreshFragment.getPage() + 1, this@RefreshFragment.getPageSize())
                }
            })
        }


    }

    // 1: refreshing, 2: loading more
    private var loadState = 1

    private fun initStateView() {
        bindRefreshLayout()

        if (isAutoRefresh()) {
            this.refreshPage(1, getPageSize())
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initStateView()
    }

    /**
     * This is true until loadMore runs, and true again after refreshPage or resetToFirstPage,
     * since loadState starts at 1.
     */
    open fun isRefreshing(): Boolean {
        return loadState == 1
    }

    override fun clearViewCache() {
        viewCache32.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    open fun getPrimaryColor(): Int {
        return ResourceUtils.getColorByName("color_primary", requireContext())
    }


    override fun getLogTag(): String {
        return "RefreshFragment"
    }
}
