/*
 * Builds a bottom sheet of filter choices. For each group in filterList it appends a title text
 * and then a wrapping list of selectable items to filterLayout, so each title sits directly above
 * its own items. initViews drives this after fetching the binding, and both append methods do
 * nothing while the binding is null. Each list gets its own SelectableAdapter, preselected at that
 * group's first selected filter. Taps on items reach FilterClickListener, which only records
 * analytics events, and show sets the sheet's peek height before it is displayed.
 */
package me.peltazo.app.ui.dialog.home

import app.analytics.EventManager
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import dimens.DimenConfig
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.home.AnchorFilter
import me.peltazo.app.bean.home.AnchorFilterList
import me.peltazo.app.databinding.DialogAnchorFilterBinding
import me.peltazo.app.ui.dialog.base.BottomDialog
import me.peltazo.app.view.base.WrapLineLayoutManager
import me.peltazo.app.view.skin.SkinTextView
import app.ui.dpToPxInt
import app.ui.setLineSpacingDp
import app.util.DeviceInfoHelper
import app.util.RtlHelper

class AnchorFilterDialog(
    context: Context,
    private var filterList: List<AnchorFilterList>
) : BottomDialog(context) {

    private var binding: DialogAnchorFilterBinding? = null

    private fun appendTitle(title: String) {
        binding?.filterLayout?.let { filterLayout ->
            val tvTitle = SkinTextView(context).apply {
                setTextColor("color_primary")
                setTextSize(18f)
                text = title
                setLineSpacingDp(16)
            }

            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = DimenConfig.startMargin
                bottomMargin = DimenConfig.bottomMargin
            }

            filterLayout.addView(tvTitle, lp)
        }
    }

    private fun appendFilters(list: List<AnchorFilter>) {
        // Index of the first filter whose isSelected is true; indexOfFirst gives -1 when none is
        // selected, and that value is passed to the adapter unchanged.
        val idx = list.indexOfFirst { it.isSelected }
        val adapter = SelectableAdapter<AnchorFilter>(R.layout.item_dialog_anchor_filter).apply {
            selectedPosition = idx
            itemClickListener = FilterClickListener()
            setItems(list)
        }

        binding?.filterLayout?.let { filterLayout ->
            val recyclerView = RecyclerView(context).apply {
                layoutManager = WrapLineLayoutManager()
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Adds an 11 dp gap on the start side of each item (left in left-to-right
                        // layouts, right in right-to-left ones), plus the shared bottom margin
                        // that spaces wrapped rows.
                        if (RtlHelper.isRtl()) {
                            outRect.set(0, 0, 11f.dpToPxInt(), DimenConfig.bottomMargin)
                        } else {
                            outRect.set(11f.dpToPxInt(), 0, 0, DimenConfig.bottomMargin)
                        }
                    }
                })
                this.adapter = adapter
                setOverScrollMode(View.OVER_SCROLL_NEVER)
            }

            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Only 5 dp because each item already gets 11 dp of start spacing from the
                // decoration, so the first item sits 16 dp from the edge.
                marginStart = 5f.dpToPxInt()
                marginEnd = DimenConfig.endMargin
            }

            filterLayout.addView(recyclerView, lp)
        }
    }

    override fun initViews() {
        binding = getBinding() as DialogAnchorFilterBinding

        // Each group's title and its list are appended back to back, in filterList order.
        filterList.forEach { filter ->
            appendTitle(filter.title)
            appendFilters(filter.indexChildList)
        }
    }

    /**
     * Sets the peek height to the screen less the status bar so the sheet opens at its full
     * height (material 1.4 has no max height). This happens before super.show(). For example, a
     * 2000 px screen with an 80 px status bar gives 1920 px.
     */
    override fun show() {
        DeviceInfoHelper.apply {
            val h = screenHeightScaled - statusBarHeight
            behavior.apply {
                peekHeight = h
            }
        }
        super.show()
    }

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLayoutRes() = R.layout.dialog_anchor_filter

    override fun getLogTag() = "AnchorFilterDialog"

    companion object

    class FilterClickListener : SelectableAdapter.OnItemClickListener<AnchorFilter> {
        override fun onItemClick(view: View, position: Int, filter: AnchorFilter?) {
            // A null filter is ignored.
            val f = filter ?: return

            // The type code picks which analytics event is logged, with the filter name as its
            // value; any other type logs nothing.
            when(f.type) {
                "20" -> EventManager.logEvent(event = "discover_filter_language_use", value = f.name)
                "30" -> EventManager.logEvent(event = "discover_filter_price_use", value = f.name)
                "40" -> EventManager.logEvent(event = "discover_filter_region_use", value = f.name)
            }
        }
    }
}
