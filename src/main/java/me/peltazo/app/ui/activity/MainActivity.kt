/*
 * Hosts the four main pages: a ViewPager2 of prebuilt fragments with swiping disabled, switched by
 * a one-row grid of tabs in a SelectableAdapter. selectedTabIndex is the shared state: restored
 * from the saved bundle, applied to both pager and tabs, updated on click and saved again. Tab
 * clicks log analytics events, and nested pages log only once they have already been shown. The
 * activity also takes unread-count events on the main thread and writes them onto the third tab,
 * and it marks its existence in GlobalPreferences, cleared in releaseResources.
 */
package me.peltazo.app.ui.activity

import app.analytics.EventManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.chatuser.ChatUserRepository
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import helper.ActivityHelper
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.event.TotalUnreadNumberEvent
import me.peltazo.app.bean.tab.MainTab
import me.peltazo.app.databinding.ActivityMainBinding
import me.peltazo.app.ui.activity.base.PermissionActivity
import me.peltazo.app.ui.fragment.contacts.FriendFragment
import me.peltazo.app.ui.fragment.main.ContactsFragment
import me.peltazo.app.ui.fragment.main.HomeFragment
import me.peltazo.app.ui.fragment.main.MeFragment
import me.peltazo.app.ui.fragment.main.rank.RankFragment
import org.greenrobot.eventbus.ThreadMode
import app.prefs.GlobalPreferences
import tracker.ActivityTracker
import app.util.ExternalLinkOpener

class MainActivity : PermissionActivity() {

    /**
     * Set in onCreate before any setup; the setup code reaches it through safe calls.
     */
    private var binding2: ActivityMainBinding? = null

    private var tabAdapter: SelectableAdapter<MainTab>? = null
    private var pagerAdapter: FragmentStateAdapter? = null

    /**
     * Indexes both the fragment list and the tab list, which share one order; 0 is the first page.
     */
    private var selectedTabIndex = 0

    private var fragments: MutableList<Fragment>? = null
    /**
     * Parallel to fragments, in the same order: the pager item id for position i is
     * fragmentIds[i].
     */
    private var fragmentIds: MutableList<Long>? = null

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun getLogTag(): String = "MainActivity"

    override fun usesEventBus(): Boolean = true

    override fun releaseResources() {
        super.releaseResources()

        // Clears the flag set in onCreate.
        GlobalPreferences.setMainActivityExist(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTracker.finishAll()
        super.onCreate(savedInstanceState)

        GlobalPreferences.setMainActivityExist(true)

        ActivityHelper.configure(this)

        // Restored before setup, so the pager and the tab highlight both start on the saved page.
        savedInstanceState?.let { bundle ->
            selectedTabIndex = bundle.getInt("last_tab_index", 0)
        }

        binding2 = getBinding() as ActivityMainBinding

        // Pager first, because it fills fragments, which the tab click handler reads. Tabs must
        // exist before the unread-count call below, since that handler writes into tabAdapter item
        // 2; before setupTabs the adapter is null and the count would be dropped.
        setupViewPager()
        setupTabs()

        checkUpdateFromServer(0)

        // 应用启动后，检测遗留的消息未读数
        receiveTotalUnreadNumberEvent(TotalUnreadNumberEvent(ChatUserRepository.totalUnreadNumber))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back press is taken over and consumed; held-key repeats (repeatCount > 0)
        // and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            ExternalLinkOpener.handleBackPress(this)
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val lastTabIndex = selectedTabIndex
        // A negative index is never saved; restore then falls back to the default 0.
        if (lastTabIndex >= 0) {
            outState.putInt("last_tab_index", lastTabIndex)
        }
    }

    private fun setupTabs() {
        tabAdapter = SelectableAdapter<MainTab>(R.layout.item_main_tab).apply {
            itemClickListener = object : SelectableAdapter.OnItemClickListener<MainTab> {
                override fun onItemClick(view: View, position: Int, item: MainTab?) {
                    selectedTabIndex = position
                    // Jumps without animation, the same way the initial page is set.
                    binding2?.viewPager?.setCurrentItem(position, false)

                    // Positions follow the fragment order from setupViewPager: 0 HomeFragment, 1
                    // RankFragment, 2 ContactsFragment, 3 MeFragment.
                    when (selectedTabIndex) {
                        0 -> EventManager.logByType(event = "discover_page_show")
                        1 -> {
                            val tabFragment = fragments?.get(1)

                            // The type check also covers null, so a changed list order logs
                            // nothing instead of casting wrongly.
                            if (tabFragment != null && tabFragment is RankFragment) {

                                // 仅当页面已经显示过，再统计数据
                                if (tabFragment.isFirstUserVisibleDone) {

                                    // Inner tab 0 logs hot, 1 logs rich; any other index logs
                                    // nothing.
                                    when (tabFragment.getTabIndex()) {
                                        0 -> EventManager.logByType(event = "hot_page_show")
                                        1 -> EventManager.logByType(event = "rich_page_show")
                                    }
                                }
                            }
                        }
                        2 -> {
                            val tabFragment = fragments?.get(2)

                            if (tabFragment != null && tabFragment is ContactsFragment) {

                                // 仅当页面已经显示过，再统计数据
                                if (tabFragment.isFirstUserVisibleDone) {

                                    when (tabFragment.getSelectedTab()) {

                                        0 -> EventManager.logByType(event = "message_page_show")

                                        // The friend page logs with value "0" or "1", taken from
                                        // FriendFragment's own selected tab, and only after that
                                        // fragment has also been shown.
                                        1 -> {
                                            val childTab = tabFragment.getFragments()?.get(1)

                                            if (childTab != null && childTab is FriendFragment) {

                                                if (childTab.isFirstUserVisibleDone) {
                                                    when (childTab.selectedTabIndex) {
                                                        0 -> EventManager.logByType(event = "friend_page_show", value = "0")

                                                        1 -> EventManager.logByType(event = "friend_page_show", value = "1")
                                                    }
                                                }
                                            }
                                        }

                                        2 -> EventManager.logByType(event = "follow_page_show")
                                    }
                                }
                            }
                        }
                        3 -> EventManager.logByType(event = "information_page_show")
                    }
                }
            }
        }

        val tabs = arrayListOf<MainTab>()
        // 1 until 5 yields four tabs, icons ic_tab_1 to ic_tab_4, so tab i maps to fragment i - 1.
        for (index in 1 until 5) {
            MainTab("bg_home_tab_select", "bg_home_tab_unselect").let { tab ->
                tab.icon = "ic_tab_${index}"

                tabs.add(tab)
            }
        }

        // An out-of-range restored index leaves every tab unselected.
        if (selectedTabIndex >= 0 && selectedTabIndex < tabs.size) {
            tabs[selectedTabIndex].isSelected = true
            tabAdapter?.selectedPosition = selectedTabIndex
        }

        binding2?.recyclerView?.let { recyclerView ->
            recyclerView.itemAnimator?.changeDuration = 0
            // With a span count equal to the tab count (4), the vertical grid lays all tabs out in
            // one row.
            recyclerView.layoutManager = GridLayoutManager(this@MainActivity, tabs.size)
            recyclerView.adapter = tabAdapter
        }

        // Items are set last, after the selection flag and position are already in place.
        tabAdapter?.setItems(tabs)
    }

    private fun setupViewPager() {
        fragments = arrayListOf<Fragment>().apply {
            add(HomeFragment())
            add(RankFragment())
            add(ContactsFragment())
            add(MeFragment())
        }

        // 计算并更新所有Fragment的ID
        fragmentIds = arrayListOf<Long>().apply {
            fragments?.let { fragments ->
                for (fragment in fragments) {
                    // Ids come from each fragment instance's hashCode; for example, position 2
                    // gets ContactsFragment's hash, which containsItem then recognizes.
                    add(fragment.hashCode().toLong())
                }
            }
        }

        pagerAdapter = object : FragmentStateAdapter(this) {

            override fun containsItem(itemId: Long): Boolean {
                // With no id list, no item counts as present.
                return fragmentIds?.contains(itemId) ?: false
            }

            override fun createFragment(position: Int): Fragment {
                // Hands out the instances built above rather than new ones, so the tab click code
                // reads the same fragments the pager shows.
                return fragments?.get(position)!!
            }

            override fun getItemCount(): Int {
                return fragments?.size ?: 0
            }

            override fun getItemId(position: Int): Long {
                return fragmentIds?.get(position) ?: -1L
            }
        }

        binding2?.viewPager?.let { viewPager ->
            viewPager.adapter = pagerAdapter
            // With swiping off, only tab clicks change the page.
            viewPager.isUserInputEnabled = false
        }

        fragments?.let { fragments ->
            if (selectedTabIndex >= 0 && selectedTabIndex < fragments.size) {
                binding2?.viewPager?.setCurrentItem(selectedTabIndex, false)
            }
        }
    }

    /**
     * 接收全局消息未读数事件
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveTotalUnreadNumberEvent(event: TotalUnreadNumberEvent) {
        logInfo("receive TotalUnreadNumberEvent -> $event")

        // Item 2 is the third tab, the one for ContactsFragment; the count is dropped if the
        // adapter is unset or has no such item.
        val messagesTab = tabAdapter?.getItem(2)

        messagesTab?.let { tab ->
            tab.unreadCount = event.unreadNumber
        }
    }

}
