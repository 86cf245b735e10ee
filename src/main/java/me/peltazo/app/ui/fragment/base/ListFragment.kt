/*
 * Paged list fragment built on RecyclerViewFragment that switches between empty, loading and error
 * views and calls into FrescoUtil as scrolling starts and stops. A scroll listener calls
 * FrescoUtil.shutdown once when a drag or fling begins and FrescoUtil.initialize when the list
 * goes idle. The listener is attached in onViewCreated, or in onFirstUserVisible for lazy-loading
 * subclasses. teardown removes it and calls initialize, so the last call made is initialize even
 * if the fragment is destroyed mid-scroll.
 */
package me.peltazo.app.ui.fragment.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fresco.FrescoUtil
import me.peltazo.app.R

open class ListFragment<D> : RecyclerViewFragment<D>() {

    /**
     * A single gesture reports DRAGGING and then SETTLING. This flag makes shutdown run once per
     * gesture until IDLE resets it.
     */
    private var scrolling = false
    private var page = 1
    private var mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                || newState == RecyclerView.SCROLL_STATE_SETTLING
            ) {
                if (!scrolling) {
                    scrolling = true
                    FrescoUtil.shutdown()
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // IDLE clears the flag, so the next gesture triggers shutdown again.
                scrolling = false
                FrescoUtil.initialize()
            }
        }
    }

    open fun isScrollListenerEnabled(): Boolean {
        return true
    }

    open fun getPageSize(): Int {
        return 20
    }

    open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    fun clearList() {
        appendData(null)
    }

    fun getPage(): Int {
        return page
    }

    private fun initStateView() {
        if (isScrollListenerEnabled()) {
            addScrollListener()
        }
    }

    /**
     * The safe call skips registration when there is no recycler view yet.
     */
    private fun addScrollListener() {
        getRecyclerView()?.addOnScrollListener(mOnScrollListener)
    }

    override fun teardown() {
        super.teardown()
        getRecyclerView()?.removeOnScrollListener(mOnScrollListener)
        FrescoUtil.initialize()
    }

    override fun setData(data: List<D>?): Boolean {
        val stable = super.setData(data)
        if (stable) {
            page++
        }
        return stable
    }

    override fun appendData(data: List<D>?): Boolean {
        val stable = super.appendData(data)
        if (stable) {
            page = 1
        }
        return stable
    }

    /**
     * With load-more enabled, the empty view follows whether the removal left the list empty. For
     * example, removing the last remaining row shows it.
     */
    override fun removeItem(position: Int): Boolean {
        val stable = super.removeItem(position)
        if (isLoadMoreEnabled()) {
            if (isDataEmpty()) {
                showEmpty()
            } else {
                hideEmpty()
            }
        }
        return stable
    }

    /**
     * An error view appears only for an appended load into a list that is still empty. A network
     * failure gets the network error view; anything else gets the generic error view with the tips
     * text.
     */
    open fun showLoadStatus(isAppend: Boolean, isNetworkError: Boolean, tips: String?) {
        if (isAppend) {
            if (isDataEmpty()) {
                if (isNetworkError) {
                    showNetworkError()
                } else {
                    showOtherError(tips)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lazy subclasses defer the listener to onFirstUserVisible, so it is attached only when
        // the fragment first resumes.
        if (!isLazyLoad()) {
            initStateView()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initStateView()
    }

    fun onDataReceived(success: Boolean, data: List<D>?) {
        if (success) {
            appendData(data)
            if (isLoadMoreEnabled()) {
                if (data == null || data.isEmpty()) {
                    showEmpty()
                } else {
                    hideEmpty()
                }
            }
            // A successful load hides the loading view and both error views, whether or not the
            // data was empty.
            hideLoading()
            hideNetworkError()
            hideOtherError()
        } else {
            setData(data)
        }
    }

    override fun getLogTag(): String {
        return "ListFragment"
    }

    companion object
}
