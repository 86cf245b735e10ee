/*
 * Shows a two-tab ranking screen: a tab strip and a ViewPager2 that pages between RankHotFragment
 * and RankRichFragment, with a title that shows the daily or weekly period of the current page and
 * flips it on click. In onFirstUserVisible, initTabs, initToggleClick and initViewPager build the
 * strip, the root click handler and the pager, in that order. Tapping a tab moves the pager, and
 * pageChangeCallback writes the new page back into tabIndex, the strip, the title and analytics
 * events. tabIndex is saved with the instance state and restored in onViewCreated. It also picks
 * the page whose period is read or toggled.
 */
package me.peltazo.app.ui.fragment.main.rank

import app.analytics.EventManager
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import ui.listeners.DebouncedClickListener
import app.util.DeviceInfoHelper
import filter.FilterChangeListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.tab.RankTab
import me.peltazo.app.databinding.FragmentRankBinding
import me.peltazo.app.ui.fragment.base.BaseFragment
import app.ui.DpUtils
import java.util.ArrayList

class RankFragment : BaseFragment() {

    // 当前选中的 tab，在 onSaveInstanceState() 中保存，在 onViewCreated() 中恢复
    private var tabIndex = 0

    private var binding: FragmentRankBinding? = null

    // ViewPager2 适配器
    private var pagerAdapter: FragmentStateAdapter? = null

    // Fragment 列表
    private var fragments: List<Fragment>? = null

    // Fragment ID 列表（用于判断 Fragment 是否仍然有效）
    private var fragmentIds: MutableList<Long>? = null

    fun getTabIndex() = tabIndex

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A negative index is not written, so onViewCreated later reads getInt's default of 0, the
        // first tab.
        if (tabIndex >= 0) {
            outState.putInt(EXTRA_RANK_TAB_INDEX, tabIndex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            tabIndex = it.getInt(EXTRA_RANK_TAB_INDEX)
        }
        // If getBinding() returns null, binding stays null and every later use through ?. does
        // nothing.
        binding = getBinding() as FragmentRankBinding?
        adjustStatusBarMargin()
    }

    override fun onFirstUserVisible() {
        initTabs()
        initToggleClick()
        initViewPager()
    }

    /**
     * 状态栏占位视图的上边距设为状态栏高度
     */
    private fun adjustStatusBarMargin() {
        binding?.statusBarView?.let { view ->
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = DeviceInfoHelper.getStatusBarHeight()
            view.layoutParams = params
        }
    }

    private fun initTabs() {
        val tabs = ArrayList<RankTab>()
        tabs.add(0, RankTab(getString(R.string.rank_fragment_hot)))
        tabs.add(1, RankTab(getString(R.string.rank_fragment_rich)))

        // The starting tab is marked on both the tab model and the strip before the tabs are
        // bound. A restored index of 1 shows the second tab highlighted, and an out-of-range index
        // marks no tab.
        if(tabIndex >= 0 && tabIndex < tabs.size){
            tabs[tabIndex].isSelected = true
            binding?.rankTabs?.setCurrentSelectedIndex(tabIndex)
        }

        binding?.rankTabs?.setTabsHorizontal(
            tabs, object : SelectableAdapter.OnItemClickListener<RankTab?> {
                override fun onItemClick(view: View, position: Int, rankTab: RankTab?) {
                    // Jumps straight to the page without scrolling; pageChangeCallback then moves
                    // the strip's highlight.
                    binding?.rankPager?.setCurrentItem(position, false)
                }
            }, R.layout.item_rank_tab
        )
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Keeps tabIndex in step with the pager, so toggleRankPeriod and updatePeriodLabel act
            // on the page the user is on.
            tabIndex = position
            binding?.rankTabs?.setSelectedIndex(getTabIndex())
            updatePeriodLabel()
            // Only positions 0 and 1 log a page event.
            if(getTabIndex() == 0){
                EventManager.logEvent(eventName = "hot_page_show")
            }else if(getTabIndex() == 1){
                EventManager.logEvent(eventName = "rich_page_show")
            }
        }
    }

    /**
     * 初始化 ViewPager2
     */
    private fun initViewPager() {
        // 创建 Fragment 列表
        fragments = mutableListOf<Fragment>().apply {
            add(RankHotFragment())
            add(RankRichFragment())
        }

        // 生成 Fragment ID 列表
        fragmentIds = ArrayList()
        // Each id is the fragment's hashCode, so ids stay fixed while this list lives and differ
        // from the default position-based ids.
        fragments?.forEach { fragment ->
            fragmentIds?.add(fragment.hashCode().toLong())
        }

        // 创建适配器
        pagerAdapter = object : FragmentStateAdapter(this@RankFragment) {
            override fun createFragment(position: Int): Fragment {
                // Returns the pre-built instances rather than new ones, so fragments holds the
                // same pages that toggleRankPeriod and updatePeriodLabel call.
                return fragments!![position]
            }

            override fun getItemCount(): Int {
                return fragments?.size ?: 0
            }

            // getItemId and containsItem are overridden together, as FragmentStateAdapter requires
            // for custom ids; containsItem tells whether a saved fragment's id still belongs to
            // this list.
            override fun getItemId(position: Int): Long {
                return fragmentIds?.get(position) ?: -1L
            }

            override fun containsItem(itemId: Long): Boolean {
                return fragmentIds?.contains(itemId) ?: false
            }
        }

        // 设置适配器到 ViewPager2
        binding?.rankPager?.apply {
            adapter = pagerAdapter
            // Registered before the restore step below, so moving to a restored page other than
            // the current one also runs the title update and page event.
            registerOnPageChangeCallback(pageChangeCallback)
            // The pager sits below the status bar plus 57dp of header; for example, a 24 px bar
            // plus 57dp worth 171 px gives a 195 px top margin.
            val params = layoutParams as ConstraintLayout.LayoutParams?
            params?.topMargin = DeviceInfoHelper.getStatusBarHeight() + DpUtils.dpToPxInt(57f)
            layoutParams = params
        }

        // 恢复选中的 tab
        fragments?.let { list ->
            if (tabIndex >= 0 && tabIndex < list.size) {
                binding?.rankPager?.setCurrentItem(tabIndex, false)
            }
        }
    }

    private fun initToggleClick() {
        // A debounced click anywhere on the root layout flips the period of the current page.
        binding?.rankRootLayout?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                toggleRankPeriod()
            }
        })
    }

    private fun toggleRankPeriod() {
        // Only pages that implement FilterChangeListener take part. A period other than daily or
        // weekly is left as is, but the title is still refreshed.
        val fragment = fragments?.get(getTabIndex())
        if (fragment is FilterChangeListener) {
            if (fragment.getPeriod() == "daily") {
                fragment.setPeriod("weekly")
            } else if (fragment.getPeriod() == "weekly") {
                fragment.setPeriod("daily")
            }
        }
        updatePeriodLabel()
    }

    private fun updatePeriodLabel() {
        val fragment = fragments?.get(getTabIndex())
        if (fragment is FilterChangeListener) {
            // Any other period leaves the title text unchanged.
            when (fragment.getPeriod()) {
                "daily" -> {
                    binding?.titleText?.setText(getString(R.string.my_rank_daily))
                }

                "weekly" -> {
                    binding?.titleText?.setText(getString(R.string.my_rank_weekly))
                }
            }
        }
    }

    override fun teardown() {
        super.teardown()
        // Detaching the adapter and unregistering pageChangeCallback stop the pager from calling
        // back into this fragment after teardown.
        binding?.rankPager?.apply {
            adapter = null
            unregisterOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank
    }

    override fun isLazyLoad(): Boolean = true

    override fun useDataBinding(): Boolean {
        return true
    }

    override fun getLogTag(): String {
        return "RankFragment"
    }

    companion object {
        /**
         * Bundle key under which tabIndex is saved.
         */
        private const val EXTRA_RANK_TAB_INDEX = "last_tab_index"
    }

}
