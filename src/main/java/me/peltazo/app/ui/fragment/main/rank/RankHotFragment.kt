/*
 * Shows the hot ranking. The first three anchors fill RankTopAnchorView headers found in the
 * layout, and the rest fill the list that ListFragment manages with RankAnchorAdapter. On first
 * visibility it collects the header views and creates a ViewModelProvider. It then observes
 * RankViewModel for anchors and errors, and ContactsViewModel for follow changes; both observe
 * steps return early without the provider. Follow taps from headers or rows go to
 * ContactsViewModel, and the FollowStatus that comes back updates the matching header icon or list
 * item. RankFragment reads and switches the period through getPeriod and setPeriod. After each
 * load and on later resumes, a delayed job may request a robot incoming call for a visible top
 * anchor.
 */
package me.peltazo.app.ui.fragment.main.rank

import app.analytics.EventManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.solrinix.aar.task.TaskUtil
import dimens.DimenConfig
import app.util.DeviceInfoHelper
import filter.FilterChangeListener
import kotlinx.coroutines.Job
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.rank.RankAnchorAdapter
import me.peltazo.app.bean.api.ApiErrorState
import me.peltazo.app.bean.contacts.FollowStatus
import me.peltazo.app.bean.rank.RankAnchor
import me.peltazo.app.databinding.FragmentRankHotBinding
import me.peltazo.app.manager.robot.RobotIncomingCallManager
import me.peltazo.app.ui.activity.profile.UserProfileActivity
import me.peltazo.app.ui.fragment.base.ListFragment
import me.peltazo.app.view.base.RVDecoration
import me.peltazo.app.view.rank.RankTopAnchorView
import me.peltazo.app.viewmodel.contacts.ContactsViewModel
import me.peltazo.app.viewmodel.rank.RankViewModel
import app.prefs.AppPreferences
import report.ErrorReporter
import app.robot.RobotConfigManager
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList

/**
 * Hot 热门 rank页面
 */
class RankHotFragment : ListFragment<RankAnchor>(), FilterChangeListener {

    // 排行榜时间维度，"daily" 或 "weekly"
    private var rankPeriod = "daily"

    private var binding: FragmentRankHotBinding? = null

    /* 展示数据列表前3条的主播视图 */
    private val topAnchorViews: MutableList<WeakReference<RankTopAnchorView>> = ArrayList()

    // 第一次 onResume
    private var isFirstResume: Boolean = true
    /**
     * Pending delayed job from startStayTimeJob. It is null when nothing is scheduled and is
     * replaced, never stacked.
     */
    private var stayTimeJob: Job? = null
    private var viewModelProvider: ViewModelProvider? = null
    private var contactsViewModel: ContactsViewModel? = null
    private var rankViewModel: RankViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = getBinding() as FragmentRankHotBinding?
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initTopAnchorViews()
        initViewModelProvider()
        observeRankData()
        observeContacts()
    }

    private fun initTopAnchorViews() {
        // 遍历所有子view，读取RankTopAnchorView引用存储起来
        val deque = LinkedList<ViewGroup>()
        // The layout is searched breadth-first: groups are queued at the end and taken from the
        // front, so topAnchorViews ends up in breadth-first order of the view tree.
        deque.add(binding!!.root as ViewGroup)
        while (!deque.isEmpty()) {
            val group: ViewGroup = deque.removeFirst()
            val childCount: Int = group.childCount
            for (i in 0..<childCount) {
                val child: View = group.getChildAt(i)
                if (child is ViewGroup) {
                    deque.add(child)
                }
                if (child is RankTopAnchorView) {
                    child.setMFollowListener(object : RankTopAnchorView.OnFollowListener {
                        override fun onFollow(uid: String) {
                            contactsViewModel?.toggleFollow(requireContext(), uid)
                            EventManager.logEvent(eventName = "hot_follow_button_click")
                        }
                    })
                    // Only weak references are kept, so get() on any entry may return null, and
                    // every later use checks for it.
                    topAnchorViews.add(WeakReference(child))
                }
            }
        }
        deque.clear()

        // 排名icon
        for ((index, reference) in topAnchorViews.withIndex()) {
            // Rank icons follow the order of collection: the first view found gets
            // ic_rank_anchor_top_1, the second ic_rank_anchor_top_2, and so on.
            val view = reference.get()
            view?.setRankImage("ic_rank_anchor_top_${index + 1}")
        }
    }

    private fun initViewModelProvider() {
        viewModelProvider = ViewModelProvider(this)
    }

    private fun observeRankData() {
        if (viewModelProvider == null) {
            return
        }

        // The provider is built on this fragment, so both view models are scoped to it.
        val viewModel = viewModelProvider!!.get(RankViewModel::class.java)
        this.rankViewModel = viewModel

        // These observers use viewLifecycleOwner, so they stop when this fragment's view is
        // destroyed.
        rankViewModel!!.errorState.observe(viewLifecycleOwner) { state ->
            onRankError(state)
        }

        rankViewModel!!.anchors.observe(viewLifecycleOwner) { rankAnchors ->
            onRankListLoaded(rankAnchors)
        }

        // The first load uses the current rankPeriod, which is daily unless setPeriod has already
        // changed it.
        rankViewModel!!.loadAnchors(period = rankPeriod)
    }

    private fun observeContacts() {
        if (viewModelProvider == null) {
            return
        }

        val contactsViewModel = viewModelProvider!!.get(ContactsViewModel::class.java)
        this.contactsViewModel = contactsViewModel

        contactsViewModel.followStatus
            .observe(viewLifecycleOwner) { follow ->
                onFollowStatusChanged(follow)
            }
    }

    private fun onRankListLoaded(rankAnchors: List<RankAnchor>) {
        // The first three anchors fill the top views and the rest fill the list. For example, 10
        // anchors give 3 top views and 7 rows. With fewer than three anchors, only that many top
        // views show and the list gets nothing.
        clearList()

        // Every header is hidden before binding, so headers beyond the new data stay hidden; for
        // example, a reload with 2 anchors leaves the third header hidden.
        topAnchorViews.forEach { it.get()?.visibility = View.GONE }
        bindTopAnchors(rankAnchors.take(3))
        adjustTopAnchorHeight()

        if (rankAnchors.size > 3) {
            onDataReceived(true, rankAnchors.subList(3, rankAnchors.size))
        }

        // The stay-time timer restarts after every successful load.
        maybeStartStayTimeJob()
    }

    private fun onRankError(error: ApiErrorState) {
        showLoadStatus(true, error.state == 1, error.msg)
    }

    /**
     * 绑定前三名主播数据
     */
    private fun bindTopAnchors(rankAnchors: List<RankAnchor>) {
        for (i in rankAnchors.indices) {
            // Indexes topAnchorViews by position, so the layout must hold at least as many headers
            // as anchors passed in, up to three.
            val view = topAnchorViews[i].get()
            if (view != null) {
                view.visibility = View.VISIBLE
                view.setData(rankAnchors.get(i))
            }
        }
    }

    private fun onFollowStatusChanged(follow: FollowStatus) {
        var isMatched = false
        var i = 0
        for (uid in topAnchorViews) {
            // i counts the headers passed over, so the matched header can be read again by index.
            val anchor = uid.get()?.getMAnchor()?.userId
            if (anchor != follow.uid) {
                i++
                continue
            }
            topAnchorViews[i].get()?.updateFollowIcon(!follow.isUnFollow)
            isMatched = true
            break
        }
        // The list is searched only when no header shows this uid. The first item with the same
        // userId gets its following flag set, and the search stops there.
        if (!isMatched) {
            val adapter: BaseAdapter<RankAnchor>? = this.baseAdapter
            if (adapter != null) {
                val items: List<RankAnchor>? = adapter.getItems()
                if (items != null) {
                    // Locks the items list itself while reading and writing it.
                    synchronized(items) {
                        for (anchor in items) {
                            if (anchor.userId == follow.uid) {
                                anchor.following = !follow.isUnFollow
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    private fun adjustTopAnchorHeight() {
        val params = binding?.emptyView?.layoutParams
        // The height is the scaled screen width times 0.0917, truncated; for example, 1080 gives
        // 99.036, so 99 px.
        if (params != null) {
            val height =
                (DeviceInfoHelper.getScreenWidthScaled() * 0.0917f).toInt()
            params.height = height
        }
        binding?.emptyView?.let { viewEmpty ->
            viewEmpty.layoutParams = params
            viewEmpty.setVisibility(View.VISIBLE)
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // A refresh reloads the current period.
        rankViewModel?.loadAnchors(requireContext(), rankPeriod)
    }

    override fun setupRecyclerView() {
        val rankAnchorAdapter = RankAnchorAdapter()
        rankAnchorAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<RankAnchor> {
            override fun onItemClick(view: View, rankAnchor: RankAnchor?, position: Int) {
                if (rankAnchor == null) {
                    return
                }
                try {
                    // userId!! throws on a null id. The catch reports that under code 4019
                    // instead of crashing.
                    UserProfileActivity.launch(requireContext(), rankAnchor.userId!!, "2")
                } catch (e: Exception) {
                    ErrorReporter.reportError("4019", "RankHotFragment;" + e.message + ";rankAnchor(" + rankAnchor + ")")
                }
            }
        })
        rankAnchorAdapter.setOnFollowListener(object : RankAnchorAdapter.OnFollowListener() {
            override fun onFollow(uid: String) {
                // Row follow taps take the same path and log the same event as header follow taps.
                contactsViewModel?.toggleFollow(requireContext(), uid)
                EventManager.logEvent(eventName = "hot_follow_button_click")
            }
        })
        setItemDecoration(
            RVDecoration.create(requireContext(), spacing = DimenConfig.getItemSpacing(), includeEdge = false)
        )
        setAdapter(rankAnchorAdapter)
        // Called last, once the decoration and adapter are set.
        super.setupRecyclerView()
    }

    override fun getPeriod() = rankPeriod

    override fun setPeriod(filter: String) {
        // Setting the same period returns early, so nothing reloads.
        if (filter == rankPeriod) {
            return
        }
        rankPeriod = filter
        // Rows are emptied before the new period loads. The headers keep the old data until
        // onRankListLoaded rebinds them.
        clearList()
        rankViewModel?.clearSubscriptions()
        rankViewModel?.loadAnchors(requireContext(), rankPeriod)
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels any pending job, so the delay counts only time since the last start
        // while resumed.
        cancelStayTimeJob()
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because onRankListLoaded starts the timer once data arrives;
        // later resumes restart it after onPause cancelled it.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        maybeStartStayTimeJob()
    }

    private fun maybeStartStayTimeJob() {
        // Starts only when header views were found and the stored flag is on.
        if (topAnchorViews.size > 0) {
            if (AppPreferences.getShowRankRobotIncomingCall()) {
                startStayTimeJob()
            }
        }
    }

    private fun startStayTimeJob() {
        // Cancelling first keeps at most one job pending.
        cancelStayTimeJob()
        val rankRobotInterval: Int = RobotConfigManager.getAiRobotRemainTime()
        logInfo("start StayTimeJob -> $rankRobotInterval" + "s")
        // The configured interval is treated as seconds; for example, 30 gives a 30000 ms delay.
        stayTimeJob =
            TaskUtil.delayOnSharedScope(rankRobotInterval * 1000L) {
                logInfo("execute StayTimeJob")
                // The flag is cleared when the job runs, so maybeStartStayTimeJob starts no new
                // timer until the flag is set true again.
                AppPreferences.setShowRankRobotIncomingCall(false)
                val anchorList = ArrayList<String>()
                for (anchor in topAnchorViews) {
                    // Views that have been collected, hidden, or that have no anchor yet, are skipped.
                    anchorList.add(anchor.get()?.takeIf { it.visibility == View.VISIBLE }?.getMAnchor()?.userId ?: continue)
                }
                // One uid is picked at random from the visible headers; with none, no query is
                // made.
                if (anchorList.isNotEmpty()) RobotIncomingCallManager.queryRobotIncomingCall(
                    "3",
                    anchorList.random()
                )
            }
    }

    private fun cancelStayTimeJob() {
        if (stayTimeJob != null) {
            logInfo("cancelStayTimeJob")
            stayTimeJob?.cancel()
            stayTimeJob = null
        }
    }

    override fun teardown() {
        super.teardown()
        // Teardown clears rank subscriptions, releases every header still reachable and cancels
        // the pending job.
        rankViewModel?.clearSubscriptions()
        for (anchor in topAnchorViews) {
            anchor.get()?.release()
        }
        cancelStayTimeJob()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_hot
    }

    override fun isLazyLoad(): Boolean = true

    override fun useDataBinding(): Boolean {
        return true
    }

    override fun getLogTag(): String {
        return "RankHotFragment"
    }

}
