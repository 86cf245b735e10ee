/*
 * Horizontal row of page-indicator dots backed by a GuidePointAdapter. initPaged turns an item
 * count into a page count. init installs the layout manager, spacing decoration and adapter, fills
 * the adapter, and shows or hides the view. setCurrentIndex moves the selected dot. The view is
 * hidden whenever there is at most one page.
 */
package me.peltazo.app.view.base

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.DpUtils
import app.util.RtlHelper
import me.peltazo.app.R
import me.peltazo.app.adapter.base.GuidePointAdapter
import me.peltazo.app.bean.guidepoint.GuidePoint

/**
 * 分页导航
 */

open class GuidePointView
    : RecyclerView {
    // Stays null until init runs, and setCurrentIndex does nothing until then.
    private var pageAdapter: GuidePointAdapter<GuidePoint>? = null
    val currentAdapter
        get() = pageAdapter

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    val viewCache = mutableMapOf<Int, View>()

    fun initPaged(itemPerPage: Int,
                  rowsPerPage: Int,
                  inventoryCount: Int, maxPages: Int,
                  @LayoutRes itemLayout: Int = R.layout.item_guide_point) {

        val dataPerPage = itemPerPage * rowsPerPage

        // Ceiling division. For example, 23 items at 4 per row and 2 rows (8 per page) gives 2
        // remainder 7, so 3 pages. Zero items gives 0 pages, and a zero itemPerPage or rowsPerPage
        // throws ArithmeticException.
        val count = if (inventoryCount % dataPerPage == 0)
            inventoryCount / dataPerPage
        else
            inventoryCount / dataPerPage + 1

        init(count, maxPages, itemLayout, GuidePoint::class.java)
    }

    fun init(count: Int, maxPages: Int,
             @LayoutRes itemLayout: Int = R.layout.item_guide_point,
             clazz: Class<GuidePoint> = GuidePoint::class.java
    ) {
        // Every call to init replaces the layout manager and adapter but adds a further
        // decoration, and the offsets of all added decorations sum.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val innerPadding = DpUtils.dpToPxInt(5f)
        val outerPadding = DpUtils.dpToPxInt(10f)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val pos = parent.getChildLayoutPosition(view)
                // The first dot gets the 10dp outer gap on its leading side, which is the right
                // side in RTL. The last dot mirrors this, and inner dots get 5dp on each side, so
                // neighbouring dots sit 10dp apart.
                if (pos == 0) {
                    if (RtlHelper.isRtl()) {
                        outRect.set(innerPadding, 0, outerPadding, 0)
                    } else {
                        outRect.set(outerPadding, 0, innerPadding, 0)
                    }
                } else if (pos == currentAdapter!!.itemCount - 1) {
                    if (RtlHelper.isRtl()) {
                        outRect.set(outerPadding, 0, innerPadding, 0)
                    } else {
                        outRect.set(innerPadding, 0, outerPadding, 0)
                    }
                } else {
                    outRect.set(innerPadding, 0, innerPadding, 0)
                }
            }
        })
        pageAdapter = GuidePointAdapter(itemLayout, clazz).apply { isSelectable = false }
        adapter = pageAdapter
        pageAdapter?.populate(count, maxPages)
        // Visibility follows the computed count rather than the adapter's item count after
        // populate.
        if (count <= 1) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }

    fun setCurrentIndex(index: Int) {
        pageAdapter?.let {
            // Indices outside the adapter's current range are ignored without error.
            if (index >= 0 && index < it.itemCount) {
                it.select(index)
            }
        }
    }
}
