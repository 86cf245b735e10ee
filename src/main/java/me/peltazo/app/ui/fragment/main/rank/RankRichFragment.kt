/*
 * Shows a leaderboard split into a podium of up to three RankTopUserView widgets and a scrolling
 * list for everyone from fourth place on. Loading is lazy: on first visibility the fragment finds
 * the podium views in its layout, then creates RankViewModel, observes its error, user and reward
 * streams and requests users for the current filter. Each users emission hides the podium, refills
 * it from the first three entries and hands the rest to the inherited list. Changing the filter
 * clears the list and reloads, pull-to-refresh reloads the same filter, and a one-time reward
 * dialog may appear for the daily filter.
 */
package me.peltazo.app.ui.fragment.main.rank

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import dialog.RankRewardDialog
import dimens.DimenConfig
import filter.FilterChangeListener
import java.lang.ref.WeakReference
import java.util.LinkedList
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.rank.RankRewardInfo
import me.peltazo.app.bean.rank.RankUser
import me.peltazo.app.databinding.FragmentRankRichBinding
import me.peltazo.app.ui.fragment.base.ListFragment
import me.peltazo.app.view.base.RVDecoration
import me.peltazo.app.view.rank.RankTopUserView
import me.peltazo.app.viewmodel.rank.RankViewModel
import app.prefs.GlobalPreferences
import app.util.DeviceInfoHelper

/**
 * 土豪榜 Fragment
 *
 * 功能：
 * - 显示土豪榜前三名（使用 RankTopUserView）
 * - 显示其余用户列表（使用 BaseAdapter）
 * - 支持榜单过滤切换
 * - 支持下拉刷新
 * - 日榜首次奖励弹窗
 */
class RankRichFragment : ListFragment<RankUser>(), FilterChangeListener {

    private var _binding: FragmentRankRichBinding? = null

    /**
     * Filled once by collectTopUserViews in breadth-first order, and that order decides which rank
     * icon and which of the first three users each view gets.
     */
    private val topUserViews = ArrayList<WeakReference<RankTopUserView>>()
    private var viewModel: RankViewModel? = null

    /**
     * Starts on the daily board, which is the only filter for which the reward dialog can appear.
     */
    private var currentFilter = FILTER_DAILY

    /**
     * 页面缓存的View集合.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int = R.layout.fragment_rank_rich

    override fun isLazyLoad(): Boolean = true

    override fun getLogTag(): String = "RankRichFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set here before onFirstUserVisible runs, because collectTopUserViews
        // dereferences it with !!.
        _binding = getBinding() as FragmentRankRichBinding?
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        collectTopUserViews()
        initViewModel()
    }

    /**
     * 获取当前过滤器
     */
    override fun getPeriod(): String = currentFilter

    /**
     * 设置过滤器，切换榜单
     */
    override fun setPeriod(filter: String) {
        // Re-selecting the active filter is a no-op, so it neither clears the list nor reloads.
        if (filter == currentFilter) return

        currentFilter = filter

        // 清空旧数据
        clearList()
        // The list is cleared before the new request so nothing from the previous filter stays on
        // screen while it loads.
        viewModel?.clearSubscriptions()

        // 重新加载
        viewModel?.loadUsers(requireContext(), filter = currentFilter)
    }

    /**
     * 初始化 RecyclerView
     */
    override fun setupRecyclerView() {
        // 创建适配器
        val adapter = BaseAdapter<RankUser>(R.layout.item_rank_user)
        // 创建并添加 ItemDecoration
        setItemDecoration(
            RVDecoration.createDecoration(requireContext(), spacing = DimenConfig.topSpacing, includeEdge = false)
        )
        // 设置适配器
        setAdapter(adapter)

        super.setupRecyclerView()
    }

    /**
     * 广度优先遍历布局，收集所有 RankTopUserView 的弱引用，
     * 并为其设置排名图标。
     */
    private fun collectTopUserViews() {
        // BreadthFirstTraversal
        val queue = LinkedList<ViewGroup>()
        // Throws if the binding is still null, so this needs onViewCreated to have run first.
        queue.add(_binding!!.root as ViewGroup)

        while (queue.isNotEmpty()) {
            // Taking from the head makes the queue FIFO, so views are visited level by level and
            // in child order within each parent.
            val parent = queue.removeFirst()

            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)

                // A child can match both checks, so a view group that is also a RankTopUserView is
                // recorded and its children are searched as well.
                if (child is ViewGroup) {
                    queue.add(child)
                }

                if (child is RankTopUserView) {
                    topUserViews.add(WeakReference(child))
                }
            }
        }

        queue.clear()

        // 设置排名图标
        for (i in topUserViews.indices) {
            // The icon name uses the 1-based position: the first view found gets
            // "ic_rank_user_top_1", the third gets "ic_rank_user_top_3".
            topUserViews[i].get()?.setRankImage("ic_rank_user_top_${(i + 1)}")
        }
    }

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {
        // The ViewModel is scoped to this fragment, while the observers use viewLifecycleOwner, so
        // they stop delivering once the view is destroyed.
        viewModel = ViewModelProvider(this)[RankViewModel::class.java]
        // 订阅错误状态
        viewModel!!.errorState.observe(viewLifecycleOwner) { state ->
            showLoadStatus(true, state.state == 1, state.msg)
        }
        // 订阅用户列表数据
        viewModel!!.users.observe(viewLifecycleOwner) { users ->
            clearList()

            // Example: 5 users put users 0 to 2 on the podium and pass subList(3, 5), the last 2
            // users, to the list.
            val size = users.size
            // With fewer than three users, only that many top views show and the list stays
            // empty after clearList().
            topUserViews.forEach { it.get()?.visibility = View.GONE }
            if (size > 0) {
                bindTopUsers(users.subList(0, minOf(size, 3)))
            }
            // 调整头部布局
            adjustHeaderLayout()
            // 如果还有第四名及以后数据，渲染列表
            if (size > 3) {
                onDataReceived(true, users.subList(3, size))
            }
        }

        // 订阅领取奖励信息
        viewModel!!.rewardInfo.observe(viewLifecycleOwner) { rewardInfo ->
            showRewardDialog(rewardInfo)
        }
        // 加载数据
        viewModel!!.loadUsers(filter = currentFilter)
    }

    /**
     * 绑定前三名数据到对应的 TopUserView
     *
     * @param topUsers 前三名用户数据列表
     */
    private fun bindTopUsers(topUsers: List<RankUser>) {
        val topUsersSize = topUsers.size

        for (idx in 0 until topUsersSize) {
            // Needs at least as many collected podium views as users passed in; a view that has
            // already been collected by the garbage collector is skipped.
            val userView = topUserViews[idx].get()

            if (userView != null) {
                userView.visibility = View.VISIBLE
                userView.setData(topUsers[idx])
            }
        }
    }

    /**
     * 调整头部布局
     */
    private fun adjustHeaderLayout() {
        // 设置空白视图的高度为屏幕宽度的 0.0917 倍
        val params = _binding?.emptyView?.layoutParams
        if (params != null) {
            // Example: if the scaled screen width is 1080, the height is 1080 × 0.0917 = 99.036,
            // truncated by toInt to 99 pixels.
            params.height = (DeviceInfoHelper.getScreenWidthScaled() * 0.0917f).toInt()
        }

        _binding?.emptyView?.let { emptyView ->
            emptyView.layoutParams = params
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * 显示奖励弹窗
     * 未提示过且为日榜时显示弹窗
     * 注意：需要在 Fragment resumed 状态下显示
     */
    private fun showRewardDialog(rewardInfo: RankRewardInfo) {
        // 只在 Fragment resumed 后显示，且只有日榜首次才能显示
        if (!GlobalPreferences.getRankRewardDialogShowed() && currentFilter == FILTER_DAILY) {
            // 显示奖励弹窗（需要在 Fragment resumed 状态下）
            if (isResumed) {
                // 标记已经提示过，防止重复提示，设置状态为启动过
                GlobalPreferences.setRankRewardDialogShowed(true)
                // The flag is saved only when the dialog is actually shown.
                val dialog = RankRewardDialog(requireContext())
                // Reached only when the preference flag is unset, the filter is daily and the
                // fragment is resumed; otherwise the reward info is dropped and the flag stays
                // unset, so a later emission can still show the dialog.
                dialog.setRewardInfo(rewardInfo)
                dialog.show()
            }
        }
    }

    /**
     * Subscriptions are cleared first, then every podium view that is still reachable is released;
     * views that have been collected are skipped.
     */
    override fun teardown() {
        super.teardown()
        // 清理订阅
        viewModel?.clearSubscriptions()
        // 释放旧的 RankTopUserView 资源
        for (ref in topUserViews) {
            val userView = ref.get()
            userView?.release()
        }
    }

    /**
     * 下拉刷新时重新加载数据
     */
    override fun onRefresh() {
        super.onRefresh()
        // Refresh keeps the active filter, so it reloads the board the user is viewing.
        viewModel?.loadUsers(requireContext(), currentFilter)
    }

    /**
     * 清理视图缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        const val FILTER_DAILY = "daily"
    }
}
