/*
 * Shows three contact pages (messages, friends, follow) in a ViewPager2 with a tab strip above it,
 * and builds them lazily the first time the fragment becomes visible. onViewCreated restores any
 * saved tab index and captures the binding; onFirstUserVisible then builds the pages, adapter and
 * tabs so that pager and tab strip open on the same selectedTab. Page changes come back through
 * pageChangeCallback, which stores the index, moves the tab highlight and logs a page-show event.
 * teardown detaches the adapter and callback.
 */
package me.peltazo.app.ui.fragment.main

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.EventManager
import app.ui.DpUtils
import app.util.DeviceInfoHelper
import java.util.LinkedHashMap
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.tab.ContactsTab
import me.peltazo.app.databinding.FragmentContactsBinding
import me.peltazo.app.ui.fragment.base.BaseFragment
import me.peltazo.app.ui.fragment.contacts.FollowFragment
import me.peltazo.app.ui.fragment.contacts.FriendFragment
import me.peltazo.app.ui.fragment.contacts.MessageListFragment
import me.peltazo.app.view.base.TabView

class ContactsFragment : BaseFragment() {

    override fun getLogTag() = "ContactsFragment"

    companion object Companion {
        private const val S_KEY_LAST_TAB_INDEX = "last_tab_index"
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_contacts

    private var binding: FragmentContactsBinding? = null

    private var selectedTab: Int = 0
    private var fragments: List<Fragment>? = null
    private var fragmentIds: MutableList<Long>? = null
    private var adapter: FragmentStateAdapter? = null

    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Runs on every page selection and keeps selectedTab as the single source for the current
     * index. For the friends page, an event is logged only after FriendFragment has finished its
     * first visible pass, and only for sub-tab 0 or 1; any other sub-tab value logs nothing.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedTab = position
            binding?.tabView?.setSelectedIndex(getSelectedTab())
            when(getSelectedTab()){
                0->{ EventManager.logByType(eventName = "message_page_show")}
                1->{
                    val friendFragment = fragments?.get(1)
                    if (friendFragment is FriendFragment && friendFragment.isFirstUserVisibleDone) {
                        when (friendFragment.selectedTabIndex) {
                            0 -> EventManager.logByType(eventName = "friend_page_show", extraData = "0")
                            1 -> EventManager.logByType(eventName = "friend_page_show", extraData = "1")
                        }
                    }
                }
                2->{EventManager.logByType(eventName = "follow_page_show")}
            }
        }
    }

    fun getSelectedTab() = selectedTab

    fun getFragments() = fragments

    private fun setupTabs() {
        val tabs = mutableListOf<ContactsTab>()
        tabs.add(ContactsTab(getString(R.string.contacts_fragment_message)))
        tabs.add(ContactsTab(getString(R.string.contacts_fragment_friends)))
        tabs.add(ContactsTab(getString(R.string.contacts_fragment_follow)))


        // Marks the restored tab as selected before the list reaches the tab view; an index
        // outside 0..2 leaves no tab highlighted.
        val index = selectedTab
        if (index in tabs.indices) {
            tabs[selectedTab].isSelected = true
            binding?.tabView?.setCurrentSelectedIndex(selectedTab)
        }
        binding?.tabView?.setTabsWithLayout(
            tabs,
            object : SelectableAdapter.OnItemClickListener<ContactsTab> {
                override fun onItemClick(view: View, position: Int, item: ContactsTab?) {
                    // A click only moves the pager, without animation; the highlight then follows
                    // through pageChangeCallback.
                    binding?.viewPager?.setCurrentItem(position, false)
                }
            },
            R.layout.item_contacts_tab,
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        )
    }

    private fun setupViewPager() {
        fragments = listOf(
            MessageListFragment(), FriendFragment(), FollowFragment()
        )
        // Each page's ID is its hashCode, so getItemId and containsItem answer from the same fixed
        // list that FragmentStateAdapter uses to match saved state to pages.
        fragmentIds = mutableListOf()
        fragments?.forEach { fragment ->
            fragmentIds?.add(fragment.hashCode().toLong())
        }

        adapter = object :  FragmentStateAdapter(this){
            override fun getItemCount(): Int {
                return fragments?.size ?: 0
            }

            override fun createFragment(position: Int): Fragment {
                // Returns the prebuilt instances, so getFragments and the page callback see the
                // same objects the pager shows.
                return fragments!![position]
            }

            override fun containsItem(itemId: Long): Boolean {
                return fragmentIds?.contains(itemId) ?:false
            }

            override fun getItemId(position: Int): Long {
                return fragmentIds?.get(position)?: -1L
            }
        }
        binding?.viewPager?.let { viewPager ->
            viewPager.adapter = adapter
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
            // Margin is status bar height plus 57dp; with a 24px status bar at density 2, that
            // gives 24 + 114 = 138px. applyTopOffset gives skinView the same height, so the pager
            // starts right below it.
            viewPager.layoutParams = (viewPager.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
                topMargin = DeviceInfoHelper.getStatusBarHeight() + DpUtils.dpToPxInt(57f)
            }
        }

        // Position 0 is already the pager's starting page, so only 1 or 2 need an explicit jump.
        if (selectedTab > 0 && selectedTab < fragments!!.size) {
            binding?.viewPager?.setCurrentItem(selectedTab, false)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private fun applyTopOffset() {
        binding?.skinView?.let { skinView ->
            skinView.layoutParams = skinView.layoutParams.apply {
                height = DeviceInfoHelper.getStatusBarHeight() + DpUtils.dpToPxInt(57f)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (selectedTab >= 0) { // 0 也会被保存
            outState.putInt(S_KEY_LAST_TAB_INDEX, selectedTab)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, so the messages tab is restored in that
            // case.
            selectedTab = savedInstanceState.getInt(S_KEY_LAST_TAB_INDEX)
        }
        // The binding must be set here, because onFirstUserVisible builds the pager and tabs
        // through it.
        binding = getBinding() as FragmentContactsBinding?
        applyTopOffset()
    }

    override fun isLazyLoad(): Boolean =
        true

    /**
     * Pages and tabs are built here rather than in onViewCreated, because isLazyLoad returns true.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        setupViewPager()
        setupTabs()
    }

    /**
     * Clearing the adapter and removing the callback stop the pager from keeping its pages and
     * from sending events to this fragment after teardown.
     */
    override fun teardown() {
        super.teardown()
        binding?.viewPager?.let { viewPager ->
            viewPager.adapter = null
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
