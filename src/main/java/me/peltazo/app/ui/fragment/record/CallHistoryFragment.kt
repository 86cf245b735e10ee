/*
 * Hosts two CallHistoryRecordFragment pages in a ViewPager2 and keeps a two-tab selector in sync
 * with it in both directions. Tab clicks move the pager. The pager's page callback records the
 * position in selectedIndex and highlights the matching tab. selectedIndex is restored from saved
 * state before the pager and tabs are built, so both open on the last tab, and it is written back
 * in onSaveInstanceState.
 */
package me.peltazo.app.ui.fragment.record

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.EventManager
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.tab.CallHistoryTab
import me.peltazo.app.databinding.FragmentCallHistoryBinding
import me.peltazo.app.ui.fragment.base.ToolbarFragment

/**
 * 通话记录
 */
class CallHistoryFragment : ToolbarFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_call_history
    override fun getLogTag(): String = "CallHistoryFragment"

    /**
     * Shared by the tabs, the pager and saved state; it stays 0 on a fresh start.
     */
    private var selectedIndex = 0
    private var binding: FragmentCallHistoryBinding? = null
    private var fragments: MutableList<Fragment>? = null
    private var fragmentIds: MutableList<Long>? = null
    private var adapter: FragmentStateAdapter? = null

    /**
     * Fires for both swipes and tab clicks, so this is the single place where selectedIndex
     * changes after setup.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedIndex = position
            binding?.tabView?.setSelectedIndex(selectedIndex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before setupViewPager and setupTabs so that both start on the restored index.
        savedInstanceState?.let {
            selectedIndex = it.getInt(LAST_TAB)
        }
        setTitleRes(R.string.tab_call_history)
        binding = getBinding() as FragmentCallHistoryBinding?
        setupViewPager()
        setupTabs()
        EventManager.logByType(event = "information_callhistory_page_show")
    }

    private fun setupTabs() {
        val dataList = arrayListOf<CallHistoryTab>()
        dataList.add(CallHistoryTab(getString(R.string.call_history_fragment_all)))
        dataList.add(CallHistoryTab(getString(R.string.call_history_fragment_missed)))

        // The range check skips a restored index that has no tab, leaving every tab unselected.
        if (selectedIndex in 0..<dataList.size) {
            dataList[selectedIndex].isSelected = true
            binding?.tabView?.setCurrentSelectedIndex(selectedIndex)
        }
        // With two tabs and a span count of 2, the GridLayoutManager puts both tabs on one row.
        binding?.tabView?.setTabsWithLayout(
            dataList,
            object : SelectableAdapter.OnItemClickListener<CallHistoryTab> {
                override fun onItemClick(v: View, pos: Int, item: CallHistoryTab?) {
                    // The jump is without animation; the resulting onPageSelected updates
                    // selectedIndex and the tab highlight.
                    binding?.historyPager?.setCurrentItem(pos, false)
                }
            },
            R.layout.item_call_history_tab,
            GridLayoutManager(requireContext(), 2)
        )
    }

    private fun setupViewPager() {
        fragments = arrayListOf()
        fragmentIds = arrayListOf()

        val dialingBundle = Bundle()
        // The two pages differ only in the call_history_type argument they receive.
        dialingBundle.putInt("call_history_type", 10)

        val incomingBundle = Bundle()
        incomingBundle.putInt("call_history_type", 20)

        fragments?.apply {
            add(CallHistoryRecordFragment().apply {
                arguments = dialingBundle
            })
            add(CallHistoryRecordFragment().apply {
                arguments = incomingBundle
            })
        }

        // 设置ID
        fragments?.forEach { fragment ->
            fragmentIds?.add(fragment.hashCode().toLong())
        }

        adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // Returns the prebuilt instance for the position rather than creating a new one.
                return fragments!![position]
            }

            override fun getItemCount(): Int = fragments?.size ?: 0

            override fun getItemId(position: Int): Long = fragmentIds?.get(position) ?: -1

            override fun containsItem(itemId: Long): Boolean {
                return fragmentIds?.contains(itemId) ?: false
            }
        }

        binding?.historyPager?.apply {
            adapter = this@CallHistoryFragment.adapter
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // Guarded against a restored index outside the two pages; 0 needs no jump.
        if (selectedIndex in 0..<(fragments?.size ?: 0)) {
            binding?.historyPager?.setCurrentItem(selectedIndex, false)
        }
    }

    override fun teardown() {
        super.teardown()
        // Detaches the adapter and the callback from the pager when the fragment tears down.
        binding?.historyPager?.adapter = null
        binding?.historyPager?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under LAST_TAB and read back in onViewCreated.
        if (selectedIndex >= 0) {
            outState.putInt(LAST_TAB, selectedIndex)
        }
    }

    companion object {

        private const val LAST_TAB = "last_tab_index"
    }
}
