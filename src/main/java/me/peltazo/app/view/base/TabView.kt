/*
 * A recycler of selectable tabs. Both setup paths end in bindTabs, which installs the layout
 * manager, fills the adapter with the tabs and keeps it for later selection calls.
 * setTabsHorizontal builds a horizontal, non-reversed LinearLayoutManager, and setTabsWithLayout
 * builds a SelectableAdapter that starts at the given position with the click listener. Selection
 * calls do nothing before tabs are bound.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.adapter.SelectableItem
import me.peltazo.app.view.skin.SkinRecyclerView

class TabView<T : SelectableItem> : SkinRecyclerView {

    private var selectableAdapter: SelectableAdapter<T>? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setTabsHorizontal(tabs: List<T>, listener: SelectableAdapter.OnItemClickListener<T>, initialPosition: Int) {
        setTabsWithLayout(tabs, listener, initialPosition, LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
    }

    fun setTabsWithLayout(tabs: List<T>, listener: SelectableAdapter.OnItemClickListener<T>, initialPosition: Int, layoutManager: RecyclerView.LayoutManager) {
        val tabAdapter = SelectableAdapter<T>(initialPosition)
        tabAdapter.itemClickListener = listener
        bindTabs(tabs, tabAdapter, layoutManager)
    }

    fun bindTabs(tabs: List<T>, tabAdapter: SelectableAdapter<T>, layoutManager: RecyclerView.LayoutManager) {
        this.layoutManager = layoutManager
        tabAdapter.setItems(tabs)
        this.selectableAdapter = tabAdapter
        adapter = tabAdapter
    }

    fun getTabList() = selectableAdapter?.getItems()

    fun setCurrentSelectedIndex(index: Int) {
        // Sets the position on the adapter directly, whereas setSelectedIndex goes through select
        // and acts only for an index below the item count.
        selectableAdapter?.selectedPosition = index
    }

    fun setSelectedIndex(index: Int) {
        selectableAdapter?.takeIf { index < it.itemCount }?.select(index)
    }

}
