/*
 * Shows a two-column grid of anchors that pages through HomeViewModel, plays muted looping preview
 * videos in the first two fully visible cells, and offers a filter dialog plus a horizontal filter
 * bar. On first visibility the fragment gets its view models, observes their LiveData and asks for
 * the anchor tabs. The tab result picks anchorTab, selects the first child of each filter group,
 * inflates the filter bar and loads page 1. Every anchor load sends anchorTab.selectedFilterJson.
 * Scroll state pauses players and schedules a delayed resume, and the scroll offset toggles the
 * filter bar. The flags filterShown and headerExpanded, delayPlayJob and anchorTab are shared
 * across these paths.
 */
package me.peltazo.app.ui.fragment.main

import app.account.AccountManager
import app.analytics.EventManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrinix.aar.task.TaskUtil
import app.ui.DpUtils
import app.ui.JsonUtils
import dimens.DimenConfig
import kotlinx.coroutines.Job
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.adapter.home.HomeAnchorAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.home.AnchorFilter
import me.peltazo.app.bean.home.AnchorTab
import me.peltazo.app.bean.home.AnchorTabList
import me.peltazo.app.bean.user.AnchorList
import me.peltazo.app.bean.user.HomeAnchor
import me.peltazo.app.bean.video.VideoPlayerParams
import me.peltazo.app.bean.video.VideoPlayerViewConfig
import me.peltazo.app.databinding.FragmentHomeBinding
import me.peltazo.app.manager.video.VideoPlayersManager
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.ui.activity.search.SearchActivity
import me.peltazo.app.ui.dialog.home.AnchorFilterDialog
import me.peltazo.app.ui.fragment.base.RefreshFragment
import me.peltazo.app.view.base.NestedScrollableHost
import me.peltazo.app.viewmodel.chat.CallViewModel
import me.peltazo.app.viewmodel.home.HomeViewModel
import app.permission.PermissionListener
import app.settings.PermissionGroups
import app.util.DeviceInfoHelper
import app.util.RtlHelper
import app.util.StopWatch

/**
 * Items are HomeAnchor. Paging, refresh and list display come from RefreshFragment; this class
 * sets a page size of 40, turns lazy loading on and turns auto refresh off.
 */
class HomeFragment: RefreshFragment<HomeAnchor>() {

    companion object {
        /**
         * Scroll offset at which the filter bar appears. It is also the extra top margin that
         * expandHeader adds to the refresh layout so the list sits below the visible bar.
         */
        private val filterBarHeightPx: Int = DpUtils.dpToPxInt(60f)
        /**
         * Status bar height plus the converted 57 dp. It is both the skinView height and the
         * refresh layout's normal top margin, so the list starts right under the header.
         */
        private val topMarginPx: Int = DeviceInfoHelper.getStatusBarHeight() + DpUtils.dpToPxInt(57f)
    }

    private var fragmentBinding: FragmentHomeBinding? = null
    private var viewModelProvider: ViewModelProvider? = null
    private var homeViewModel: HomeViewModel? = null
    private var callViewModel: CallViewModel? = null
    private var anchorAdapter: HomeAnchorAdapter? = null
    /**
     * Set by the first anchor list result. The filter button ignores taps until then.
     */
    private var anchorLoaded = false // 房主列表是否已加载
    /**
     * Set by refreshAnchorList. onResume compares it with the current time to decide on an
     * automatic refresh.
     */
    private var lastRefreshTime: Long = 0

    /**
     * Stays false until the first onResume, so that first resume never auto refreshes. teardown
     * clears it again.
     */
    private var resumedOnce = false

    /**
     * True from the first drag or settle state until the list goes idle. While it is set,
     * canResumePlayers refuses.
     */
    private var recyclerViewScrolling = false
    /**
     * The pending one-second resume task. It is cancelled before each new schedule and on every
     * pause, so at most one is pending.
     */
    private var delayPlayJob: Job? = null

    // 筛选标签
    private var anchorTab: AnchorTab? = null

    /**
     * Inflated once from the view stub in initFilterViews. After that, only its visibility
     * changes.
     */
    private var nestedHost: NestedScrollableHost? = null
    private var filterRecyclerView: RecyclerView? = null
    private var filterAdapter: SelectableAdapter<AnchorFilter>? = null
    private var filterShown = false
    /**
     * Set by applyFilter when the chosen entry of filter group "20" is not at index 0. While it is
     * true, onScrolled keeps the bar shown and the header expanded whatever the offset.
     */
    private var filterSelectionChanged = false
    /**
     * Whether the refresh layout's top margin currently includes filterBarHeightPx.
     */
    private var headerExpanded = false
    /**
     * The two locks guard the check-then-set of filterShown and headerExpanded in the show/hide
     * and expand/restore pairs.
     */
    private val filterLock = Any()
    private val headerLock = Any()

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The binding may be null, so every later access to it is null-safe.
        fragmentBinding = getBinding() as FragmentHomeBinding?
        applyHeaderHeight()
    }

    /**
     * The provider must exist before observeViewModels and initCallViewModel run, because both
     * read it. This call order keeps that true.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()

        EventManager.logEvent(event = "discover_page_show")
        initViewModelProvider()
        observeViewModels()
        initCallViewModel()
        initSearchButton()
        initFilterButton()
    }

    override fun onPause() {
        super.onPause()
        pausePlayers()
    }

    /**
     * The first resume only sets resumedOnce. A later resume reloads page 1 only when more than 5
     * * 60 * 1000 = 300000 ms have passed since lastRefreshTime, an account exists and the network
     * is up. For example, a resume 200000 ms after the last refresh does not reload.
     */
    override fun onResume() {
        super.onResume()
        if (!resumedOnce) {
            resumedOnce = true
        } else if (System.currentTimeMillis() - lastRefreshTime > 5 * 60 * 1000 && AccountManager.hasAccount() && DeviceInfoHelper.isNetworkAvailable()) {
            logError("auto refresh anchor list, last refresh time $lastRefreshTime, current refresh time ${System.currentTimeMillis()}")
            refreshAnchorList(requireContext(), 1, getPageSize())
        }
        // Always tries to schedule playback; canResumePlayers decides whether anything actually
        // starts.
        delayResumePlayers()
    }

    private fun applyHeaderHeight() {
        // Gives the header background the same height as the refresh layout's top margin, so the
        // two line up.
        fragmentBinding?.skinView?.let { skinView ->
            skinView.layoutParams = skinView.layoutParams.apply {
                height = topMarginPx
            }
        }
    }

    private fun initViewModelProvider() {
        viewModelProvider = ViewModelProvider(this)
    }

    private fun initCallViewModel() {
        callViewModel = viewModelProvider?.get(CallViewModel::class.java)
    }

    private fun observeViewModels() {
        // Observers are tied to viewLifecycleOwner. loadAnchorTabs is called only after all four
        // are registered, so its result reaches onAnchorTabLoaded.
        viewModelProvider?.get(HomeViewModel::class.java)?.also { vm ->
            homeViewModel = vm
            val self = this
            vm.errorState.observe(viewLifecycleOwner) { errorState -> onErrorState(self, errorState) }
            vm.anchorList.observe(viewLifecycleOwner) { list -> onAnchorListLoaded(self, list) }
            vm.refreshSignal.observe(viewLifecycleOwner) { onRefreshRequested(self, it) }
            vm.anchorTabs.observe(viewLifecycleOwner) { anchorTab -> onAnchorTabLoaded(self, anchorTab) }
            vm.loadAnchorTabs()
        }
    }

    private fun initSearchButton() {
        val searchBtn = fragmentBinding?.skinImageThird ?: return
        searchBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.logEvent(event = "discover_search_button_click")
                startActivity(Intent(requireContext(), SearchActivity::class.java))
            }
        })
    }

    override fun bindRefreshLayout() {
        super.bindRefreshLayout()
        // Pushes the refresh layout down by topMarginPx. expandHeader and restoreTopMargin later
        // rewrite this same margin.
        getRefreshLayout()?.run {
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)
                ?.apply { topMargin = topMarginPx }
        }
    }

    override fun setupRecyclerView() {
        anchorAdapter = HomeAnchorAdapter().apply {
            // Tapping a cell opens that anchor's profile. A null item is ignored.
            setOnItemClickListener(object : BaseAdapter.OnItemClickListener<HomeAnchor?> {
                override fun onItemClick(v: View, t: HomeAnchor?, pos: Int) {
                    if (t != null) {
                        UserProfileActivity.launch(requireContext(), t.userId!!, "0")
                    }
                }
            })
            // The call button inside a cell logs an event and starts the permission and call flow
            // in callAnchor.
            listener = object : HomeAnchorAdapter.ItemClickListener {
                override fun onItemClick(anchor: HomeAnchor) {
                    EventManager.logEvent(event = "discover_call_button_click")
                    this@HomeFragment.callAnchor(anchor.userId!!)
                }
            }
        }

        setAdapter(anchorAdapter)
        setLayoutManager(GridLayoutManager(requireContext(), 2))

        val endMargin = DimenConfig.getEndMargin()
        val startMargin = DimenConfig.getStartMargin()
        // Every cell gets endMargin on its left and right and startMargin below. Only layout
        // positions 0 and 1, the first row of the two-column grid, also get startMargin on top.
        setItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val pos = parent.getChildLayoutPosition(view)
                outRect.set(
                    endMargin,
                    if (pos == 0 || pos == 1) startMargin else 0,
                    endMargin,
                    startMargin
                )
            }
        })

        // The adapter, layout manager and decoration are all set before calling the base setup.
        // The scroll listener is added after it, once the recycler view exists.
        super.setupRecyclerView()
        getRecyclerView()?.addOnScrollListener(scrollListener)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
            when (newState) {
                // Only the first drag or settle after idle pauses the players. Repeated state
                // changes during one gesture do not post pauseAll again.
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    if (!recyclerViewScrolling) {
                        recyclerViewScrolling = true
                        pausePlayers()
                    }
                }

                // Going idle clears the flag first, because canResumePlayers checks it, and then
                // schedules the resume.
                RecyclerView.SCROLL_STATE_IDLE -> {
                    recyclerViewScrolling = false
                    delayResumePlayers()
                }
            }
        }

        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            // While a non-default time filter is selected, the offset check is skipped so the bar
            // stays visible and the list stays pushed down.
            if (filterSelectionChanged) {
                showAnchorFilter()
                expandHeader()
                return
            }
            try {
                // An offset equal to filterBarHeightPx already shows the bar. Anything below it
                // hides the bar and restores the margin.
                val currentOffset: Int = recyclerView.computeVerticalScrollOffset()
                if (currentOffset >= filterBarHeightPx) {
                    showAnchorFilter()
                } else {
                    hideAnchorFilter()
                }
            } catch (e: Exception) {
                logError("onScrolled failed -> ${e.message}")
            }
        }
    }

    override fun loadList(list: List<HomeAnchor>?, showErrorView: Boolean, errorMsg: String?) {
        super.loadList(list, showErrorView, errorMsg)
        // Posted to the view's queue so the resume attempt runs after the new items have been laid
        // out.
        fragmentBinding?.recyclerView?.post { resumePlayersLater(this@HomeFragment) }
    }

    private fun resumePlayersLater(self: HomeFragment) {
        self.delayResumePlayers()
    }

    override fun showLoadStatus(
        success: Boolean,
        showImgError: Boolean,
        errorMsg: String?
    ) {
        // Acts only when success is true: it appends an empty list, then shows either the network
        // error view or the other error with errorMsg. When success is false, nothing happens.
        if (success) {
            appendData(ArrayList())
            if (showImgError) {
                showNetworkError()
            } else {
                showOtherError(errorMsg)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun getLogTag(): String {
        return "HomeFragment"
    }

    /**
     * Used for the first tab load, the automatic refresh in onResume and each filter change.
     */
    override fun getPageSize(): Int {
        return 40
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun loadMore(page: Int, pageSize: Int) {
        super.loadMore(page, pageSize)
        pausePlayers()
        // Requests the page with the current selectedFilterJson. Nothing is requested while
        // anchorTab is null.
        anchorTab?.run { homeViewModel?.loadAnchors(null, selectedFilterJson, page, pageSize) }
    }

    override fun refreshPage(page: Int, pageSize: Int) {
        super.refreshPage(page, pageSize)
        refreshAnchorList(page = page, pageSize = pageSize)
    }

    /**
     * With no tabs yet, a pull refresh retries the tab request instead of the list. Its result
     * then loads page 1 itself.
     */
    override fun onRefresh() {
        // 没有标签数据时再加载一次标签
        if (anchorTab == null) {
            homeViewModel?.loadAnchorTabs()
        } else {
            super.onRefresh()
        }
    }

    /**
     * Resets paging, pauses playback and stamps lastRefreshTime before loading. A context is
     * passed from onResume and applyFilter; refreshPage passes null.
     */
    private fun refreshAnchorList(context: Context? = null, page: Int, pageSize: Int) {
        resetToFirstPage()
        pausePlayers()
        lastRefreshTime = System.currentTimeMillis()
        anchorTab?.run { homeViewModel?.loadAnchors(context, selectedFilterJson, page, pageSize) }
    }

    /**
     * Cancels any pending resume first, so a delayed job cannot restart videos after a pause.
     * Covers are shown at once, but pauseAll runs later on the recycler view's queue and only if
     * that view exists.
     */
    private fun pausePlayers() {
        logDebug("pausePlayers")
        cancelDelayedResume()
        showCoverViews()
        fragmentBinding?.recyclerView?.post {
            VideoPlayersManager.pauseAll(true)
        }
    }

    private fun cancelDelayedResume() {
        if (delayPlayJob != null) {
            logDebug("cancelDelayPlayJob")
            delayPlayJob?.let { it.cancel() }
            delayPlayJob = null
        }
    }

    /**
     * Checks once before scheduling and again inside the task after 1000 ms. Scrolling, pausing,
     * teardown or a new load may have happened in between.
     */
    private fun delayResumePlayers() {
        if (!canResumePlayers()) {
            return
        }
        cancelDelayedResume()
        delayPlayJob = TaskUtil.delayOnSharedScope(1000)  {
            if (!canResumePlayers()) {
                return@delayOnSharedScope
            }

            logDebug("resumePlayers")
            try {
                val manager =
                    fragmentBinding?.recyclerView?.layoutManager as GridLayoutManager?
                if (manager != null) {
                    // Plays the cells at the first completely visible position and the next one.
                    // For example, first = 4 plays positions 4 and 5. A position with no laid-out
                    // view returns null and is skipped.
                    val firstPosition = manager.findFirstCompletelyVisibleItemPosition()
                    logDebug("completelyVisibleItemPosition -> $firstPosition")
                    // preview videos play in the first two fully visible cells
                    for (i in 0..<2) {
                        val position = firstPosition + i
                        val itemView = manager.findViewByPosition(position) as ConstraintLayout?
                        if (itemView != null) {
                            val container = itemView.findViewById<FrameLayout>(R.id.videoCover)
                            val coverView = itemView.findViewById<View>(R.id.coverView)
                            // The adapter item at the same position supplies the URL. Cells whose
                            // item has no video, or which lack either view, are logged instead.
                            val anchor = anchorAdapter?.getItem(position)
                            val videoUrl = anchor?.video
                            if (container != null && coverView != null && !videoUrl.isNullOrEmpty()) {
                                // Previews start at once, loop, use the cache and play at volume
                                // 0.
                                val params = VideoPlayerParams().apply {
                                    url = videoUrl
                                    playWhenReady = true
                                    loopPlay = true
                                    playWithCache = true
                                    volume = 0f
                                }
                                val config = VideoPlayerViewConfig().apply {
                                    cornerRadius = 12f
                                }
                                // Each player is keyed by adapter position and by slot i, which is
                                // 0 or 1.
                                VideoPlayersManager.play(
                                    position,
                                    i,
                                    params,
                                    videoPlayerViewConfig = config,
                                    group = container,
                                    videoCover = coverView
                                )
                            } else {
                                logError("play failed -> container($container) coverView($coverView) videoUrl($videoUrl)")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                logError("resumePlayers failed -> ${e.message}")
            }
        }
    }

    /**
     * All five conditions must pass. Each refusal is logged with its reason.
     */
    private fun canResumePlayers(): Boolean {
        if (anchorAdapter == null) {
            logError("resumePlayers failed -> mHomeAnchorAdapter is null")
            return false
        }
        if (isPaused) {
            logError("resumePlayers failed -> fragment is paused")
            return false
        }
        if (isTornDown) {
            logError("resumePlayers failed -> fragment is released")
            return false
        }
        if (homeViewModel?.isLoading == true) {
            logError("resumePlayers failed -> anchor list is in refreshing")
            return false
        }
        if (recyclerViewScrolling) {
            logError("resumePlayers failed -> mRecyclerViewScrolling is true")
            return false
        }
        return true
    }

    /**
     * Makes coverView visible in every adapter position that currently has a laid-out view.
     * Positions without a view give null and are skipped. The loop holds the items list's monitor
     * while it runs.
     */
    private fun showCoverViews() {
        val layoutManager = fragmentBinding?.recyclerView?.layoutManager
            ?: return
        val manager = layoutManager as GridLayoutManager?
        val list = anchorAdapter?.items
            ?: return
        synchronized(list) {
            val size = list.size
            for (i in 0..<size) {
                (manager?.findViewByPosition(i) as ConstraintLayout?)
                    ?.findViewById<View>(R.id.coverView)
                    ?.visibility = View.VISIBLE
            }
        }
    }

    /* Anchor filter */

    private fun showAnchorFilter() {
        // A cheap check outside the lock and a second check inside it make repeated calls no-ops.
        // The event is logged only when the bar actually becomes visible.
        if (filterShown) return
        synchronized(filterLock) {
            if (filterShown) return
            logInfo("showAnchorFilter")
            EventManager.logEvent(event = "discover_filter_menu_show")
            filterShown = true
            nestedHost?.visibility = View.VISIBLE
            fragmentBinding?.skinImageFirst?.visibility = View.VISIBLE
        }
    }

    /**
     * Hiding the bar also restores the top margin, so a hidden bar never leaves the list pushed
     * down.
     */
    private fun hideAnchorFilter() {
        if (!filterShown) return
        synchronized(filterLock) {
            if (!filterShown) return
            logInfo("hideAnchorFilter")
            filterShown = false
            nestedHost?.visibility = View.INVISIBLE
            fragmentBinding?.skinImageFirst?.visibility = View.INVISIBLE
            restoreTopMargin()
        }
    }

    /**
     * The stub is inflated only while nestedHost is null. The filter list setup runs again on
     * every call, and the bar always starts invisible.
     */
    private fun initFilterViews() {
        if (nestedHost == null) {
            nestedHost = fragmentBinding?.viewStubProxy?.viewStub?.inflate() as NestedScrollableHost?
        }
        if (filterRecyclerView == null) {
            filterRecyclerView = nestedHost?.findViewById(R.id.filterRecyclerView)
        }
        filterRecyclerView?.let { initAnchorFilterRV(it) }
        nestedHost?.visibility = View.INVISIBLE
    }

    private fun initFilterButton() {
        val filterBtn = fragmentBinding?.skinImageSecond ?: return
        filterBtn.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Taps are ignored until the first anchor list result has arrived.
                if (!anchorLoaded) return
                EventManager.logEvent(event = "discover_filter_button_click")
                val context = requireContext()
                val filterList = anchorTab!!.filterList
                val dialog = AnchorFilterDialog(context, filterList)
                val self = this@HomeFragment
                // When the dialog closes, applyFilter(true) compares the selections and also moves
                // the filter bar to match.
                dialog.setOnDismissListener {
                    self.applyFilter(true)
                }
                dialog.show()
            }
        })
    }

    /**
     * For each filter group, compares the stored value of the same type in selectedFilterList with
     * the value of the group's selected child. Any difference is written back, then
     * selectedFilterJson is rebuilt and page 1 reloads. An empty or missing selected list returns
     * before any comparison.
     */
    private fun applyFilter(refresh: Boolean) {
        var hasChanges = false
        val selectedFilterList = anchorTab?.selectedFilterList
        if (selectedFilterList.isNullOrEmpty()) return
        anchorTab?.filterList?.forEach { filterList ->
            val type = filterList.type
            val filter = selectedFilterList.find { it.type == type }
            val oldValue = filter?.value
            val newValue = filterList.indexChildList.find { it.isSelected }?.value
            // A missing value on either side counts as no change.
            if (oldValue != null && newValue != null && oldValue != newValue) {
                filter!!.value = newValue
                if (filterList.type == "20") {
                    val filterIndex = filterList.indexChildList.indexOfFirst { it.isSelected }
                    if (filterIndex != -1) {
                        // Index 0 is the default that onAnchorTabLoaded selects, so any other
                        // index marks the filter as changed.
                        filterSelectionChanged = filterIndex != 0
                        if (refresh && filterAdapter != null) {
                            filterAdapter!!.selectedPosition = filterIndex
                            // A larger value scrolls to the next chip if one exists, otherwise to
                            // the chosen one. A smaller value scrolls to the previous chip, or to
                            // the chosen one at index 0. For example, index 3 of 5 chips going up
                            // scrolls to 4, while index 0 going down stays at 0.
                            if (newValue > oldValue && filterIndex + 1 < filterAdapter!!.getItemCount()) {
                                filterRecyclerView?.scrollToPosition(filterIndex + 1)
                            } else if (newValue > oldValue) {
                                filterRecyclerView?.scrollToPosition(filterIndex)
                            } else if (filterIndex - 1 >= 0) {
                                filterRecyclerView?.scrollToPosition(filterIndex - 1)
                            } else {
                                filterRecyclerView?.scrollToPosition(filterIndex)
                            }
                        }
                    }
                }
                // Set for a change in any group, not only group "20".
                hasChanges = true
            }
        }
        if (hasChanges) {
            anchorTab?.selectedFilterJson = JsonUtils.toJson(selectedFilterList)
            refreshAnchorList(requireContext(), 1, getPageSize())
        }
    }

    /**
     * Builds a new adapter only when a group of type "20" exists. Otherwise filterAdapter keeps
     * whatever it held and that is what gets attached.
     */
    private fun initAnchorFilterRV(rv: RecyclerView) {
        val timeFilterList = anchorTab?.filterList?.find { it.type == "20" }
        if (timeFilterList != null) {
            filterAdapter = SelectableAdapter(R.layout.item_anchor_filter)
            filterAdapter!!.itemClickListener = object : SelectableAdapter.OnItemClickListener<AnchorFilter> {
                override fun onItemClick(view: View, position: Int, t: AnchorFilter?) {
                    if (t == null) {
                        return
                    }
                    EventManager.logEvent(event = "discover_filter_menu_language_use", extra = t.name)
                    // Passes false, so a chip tap reloads the list but does not reposition the bar
                    // it came from.
                    applyFilter(false)
                }
            }
            filterAdapter!!.setItems(timeFilterList.indexChildList)
        }
        rv.setLayoutManager(LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false))
        // The decoration is added only once, so running initFilterViews again does not stack
        // offsets.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    v: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val pos = parent.getChildLayoutPosition(v)
                    // The indexed assignment sets left, top, right and bottom. In right-to-left
                    // layouts, endMargin goes on the left and startMargin on the right of chip 0
                    // only. Otherwise chip 0 gets startMargin on the left and every chip gets
                    // endMargin on the right.
                    if (RtlHelper.isRtl()) {
                        outRect[DimenConfig.getEndMargin(), 0, if (pos == 0) DimenConfig.getStartMargin() else 0] =
                            0
                    } else {
                        outRect[if (pos == 0) DimenConfig.getStartMargin() else 0, 0, DimenConfig.getEndMargin()] =
                            0
                    }
                }
            })
        }
        rv.setAdapter(filterAdapter)
    }

    /**
     * Moves the refresh layout below both the header and the bar. The flag makes repeated calls
     * no-ops.
     */
    private fun expandHeader() {
        if (headerExpanded) return
        synchronized(headerLock) {
            if (headerExpanded) return
            headerExpanded = true
            fragmentBinding?.refreshLayout?.let { refreshLayout ->
                (refreshLayout.layoutParams as ConstraintLayout.LayoutParams?)?.let { params ->
                    params.topMargin = topMarginPx + filterBarHeightPx
                    refreshLayout.layoutParams = params
                }
            }
        }
    }

    private fun restoreTopMargin() {
        if (!headerExpanded) return
        synchronized(headerLock) {
            if (!headerExpanded) return
            headerExpanded = false
            fragmentBinding?.refreshLayout?.let { refreshLayout ->
                (refreshLayout.layoutParams as ConstraintLayout.LayoutParams?)?.let { params ->
                    params.topMargin = topMarginPx
                    refreshLayout.layoutParams = params
                }
            }
        }
    }

    override fun isAutoRefresh(): Boolean {
        return false
    }

    /**
     * Clears the filter state and the filter view references, so the next initFilterViews looks
     * them up again. hideAnchorFilter runs before the scroll listener is removed.
     */
    override fun teardown() {
        super.teardown()
        resumedOnce = false
        filterSelectionChanged = false
        filterRecyclerView = null
        nestedHost = null
        anchorAdapter?.onDestroy()
        homeViewModel?.clearSubscriptions()
        hideAnchorFilter()
        val rv = fragmentBinding?.recyclerView
        if (rv != null) {
            rv.removeOnScrollListener(scrollListener)
        }
    }

    private fun onErrorState(self: HomeFragment, errorState: ApiErrorState) {
        // A state of 1 asks loadList to show the error view. Any other state passes false.
        self.loadList(null, errorState.state == 1, errorState.msg)
    }

    /**
     * Marks the list as loaded and merges the new page. During a refresh, it posts a scroll to the
     * top and sets the bar to match filterSelectionChanged.
     */
    private fun onAnchorListLoaded(self: HomeFragment, anchorList: AnchorList) {
        self.anchorLoaded = true
        self.handleAnchorList(anchorList.userPage?.list?.toMutableList())
        if (self.isRefreshing()) {
            self.fragmentBinding?.recyclerView?.post { scrollToTopAndRefresh(self) }
        }
    }

    private fun scrollToTopAndRefresh(self: HomeFragment) {
        self.fragmentBinding?.recyclerView?.scrollToPosition(0)
        if (self.filterSelectionChanged) {
            self.showAnchorFilter()
            self.expandHeader()
        } else {
            self.hideAnchorFilter()
        }
    }

    private fun onRefreshRequested(self: HomeFragment, signal: Any?) {
        // The signal's value is ignored; every emission only schedules a resume attempt.
        self.delayResumePlayers()
    }

    /**
     * Uses the first entry of discoverIndexList and marks index 0 of each group selected, which
     * applyFilter treats as the default. It builds the filter views before loading page 1.
     */
    private fun onAnchorTabLoaded(self: HomeFragment, anchorTabList: AnchorTabList) {
        self.anchorTab = anchorTabList.discoverIndexList[0]
        self.anchorTab?.filterList?.forEach { filterList -> filterList.indexChildList[0].isSelected = true }
        self.initFilterViews()
        self.refreshPage(1, self.getPageSize())
    }

    /**
     * A null list goes straight to loadList. When appending to non-empty data, each incoming
     * anchor whose userId matches an existing item is removed. This compares every pair, so 40
     * incoming against 80 existing is up to 3200 checks. If the check fails, the error is logged
     * and whatever is left is still loaded.
     */
    private fun handleAnchorList(anchors: MutableList<HomeAnchor>?) {
        if (anchors == null) {
            loadList(anchors)
            return
        }

        if (!isRefreshing() && !isDataEmpty() && !anchors.isNullOrEmpty()) {
            val timer = StopWatch().start()
            var duplicateCount = 0
            try {
                val anchorIterator = anchors.iterator()
                while (anchorIterator.hasNext()) {
                    val anchor = anchorIterator.next()
                    getDataList()?.let { dataList ->
                        synchronized(dataList) {
                            val dataIterator = dataList.iterator()
                            while (dataIterator.hasNext()) {
                                val data = dataIterator.next()
                                if (anchor.userId == data.userId) {
                                    duplicateCount++
                                    anchorIterator.remove()
                                    break
                                }
                            }
                        }
                    }
                }
                logInfo("check duplicate anchors took ${timer.stop()}ms, find $duplicateCount duplicate anchors")
            } catch (e: Exception) {
                logError("checkAnchorListDuplicate failed -> ${e.message}")
            }
        }
        loadList(anchors)
    }

    private fun callAnchor(userId: String) {
        // Requests the permission group with request code 2004. A grant hands the call to
        // CallViewModel; a denial does nothing.
        requestPermissionsWithCallback(PermissionGroups.getPermissions(), 2004, object :
            PermissionListener {
            override fun onGranted(permissions: List<String>) {
                callViewModel?.requestPermissionAndCall(requireContext(), userId, "0")
            }

            override fun onDenied(permissions: List<String>) {
            }
        })
    }
}
