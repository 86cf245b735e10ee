/*
 * Hosts two swipeable pages, a friend list and friend requests, in a ViewPager2 paired with a
 * two-column tab view. Nothing is built until onFirstUserVisible, which sets up the pager before
 * the tabs. selectedTabIndex, restored from saved state in onViewCreated, picks the starting page
 * and highlighted tab. Page changes update that index, move the tab highlight and log a show
 * event, while tab clicks move the pager without animation. teardown detaches the adapter and page
 * callback.
 */
package me.peltazo.app.ui.fragment.contacts

import app.analytics.EventManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.tab.FriendTab
import me.peltazo.app.databinding.FragmentFriendBinding
import me.peltazo.app.ui.fragment.base.BaseFragment
import me.peltazo.app.view.base.TabView

/**
 * 好友 Fragment
 */
class FriendFragment : BaseFragment() {

    private var binding: FragmentFriendBinding? = null
    private var pagerAdapter: FragmentStateAdapter? = null
    private var fragments: List<Fragment>? = null
    /**
     * One id per page, taken from each fragment instance's hashCode; the pager uses them to match
     * saved page state to pages.
     */
    private var fragmentIds: List<Long>? = null
    /**
     * Readable from outside but written only here; kept across recreation under the key
     * last_tab_index.
     */
    var selectedTabIndex: Int = 0
        private set

    companion object {
    }

    override fun getLogTag(): String = "FriendFragment"

    override fun isLazyLoad(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_friend

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // 记录当前选中的页卡
            selectedTabIndex = position
            binding?.tabView?.setSelectedIndex(selectedTabIndex)
            // Only positions 0 and 1 are logged, with the index as extra data; swiping to requests
            // logs "1".
            if (selectedTabIndex == 0) {
                EventManager.logByType(eventName = "friend_page_show", extraData = "0")
            } else if (selectedTabIndex == 1) {
                EventManager.logByType(eventName = "friend_page_show", extraData = "1")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (selectedTabIndex >= 0) {
            outState.putInt("last_tab_index", selectedTabIndex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // getInt falls back to 0 when the key is absent.
            selectedTabIndex = savedInstanceState.getInt("last_tab_index")
        }
        binding = getBinding() as FragmentFriendBinding?
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initViewPager()
        initTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun teardown() {
        super.teardown()
        // Clearing the adapter and removing the callback stops page events from updating
        // selectedTabIndex or the tab view after teardown.
        binding?.viewPager?.let { viewPager ->
            viewPager.adapter = null
            // 移除页面变化监听
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        }
    }

    private fun initTabs() {
        val tabs = mutableListOf<FriendTab>()
        val tabTitle1 = getString(R.string.friend_list_fragment_title)
        tabs.add(FriendTab(tabTitle1))
        val tabTitle2 = getString(R.string.friend_request_fragment_title)
        tabs.add(FriendTab(tabTitle2))
        // Guards a restored index; an index out of range leaves no tab preselected.
        if (selectedTabIndex >= 0 && selectedTabIndex < tabs.size) {
            tabs[selectedTabIndex].isSelected = true
            binding?.tabView?.setCurrentSelectedIndex(selectedTabIndex)
        }
        binding?.tabView?.let { tabView ->
            // 设置适配器
            tabView.setTabsWithLayout(
                tabs,
                object : SelectableAdapter.OnItemClickListener<FriendTab> {
                    override fun onItemClick(view: View, position: Int, tab: FriendTab?) {
                        // Jumps without animation; the resulting page change updates
                        // selectedTabIndex and the highlight through pageChangeCallback.
                        binding?.viewPager?.setCurrentItem(position, false)
                    }
                },
                R.layout.item_friend_tab,
                GridLayoutManager(requireContext(), 2)
            )
        }
    }

    private fun initViewPager() {
        // 创建Fragment列表
        fragments = mutableListOf<Fragment>().apply {
            add(
                FriendListFragment()
            )
            add(FriendRequestFragment())
        }
        fragmentIds = fragments!!.map {
            it.hashCode().toLong()
        }.toMutableList()
        pagerAdapter = object : FragmentStateAdapter(this@FriendFragment) {
            override fun getItemCount(): Int = fragments?.size ?: 0
            // Returns the prebuilt instance at that position instead of creating a new one, so ids
            // stay tied to these objects.
            override fun createFragment(position: Int): Fragment = fragments!![position]
            override fun containsItem(itemId: Long): Boolean {
                return fragmentIds?.contains(itemId) ?: false
            }

            override fun getItemId(position: Int): Long {
                // Falls back to -1 only if fragmentIds is null.
                return fragmentIds?.get(position) ?: -1
            }
        }
        binding?.viewPager?.apply {
            adapter = pagerAdapter
            // 注册页面变化监听
            registerOnPageChangeCallback(pageChangeCallback)
        }
        // Runs after the adapter is attached; a restored index of 1 opens directly on friend
        // requests.
        fragments?.let {
            if (selectedTabIndex >= 0 && selectedTabIndex < it.size) {
                binding?.viewPager?.setCurrentItem(selectedTabIndex, false)
            }
        }
    }
}
