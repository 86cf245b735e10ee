/*
 * Turns a RecyclerView into a vertical picker wheel of TimeItem rows. attach must be called before
 * use: it installs a LinearLayoutManager, a BaseAdapter, a scroll listener and a LinearSnapHelper
 * that snaps the nearest row to the centre. setData pads the list with two blank rows at each end,
 * so adapter indexes are real indexes plus two. During a drag, scrolling recolours the rows around
 * the centred one, and when scrolling comes to rest the centred row is reported to
 * OnSelectedListener.
 */
package me.peltazo.app.view.register

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.wheel.TimeItem
import kotlin.math.abs

class TimeWheelView : RecyclerView {

    private val snapHelper = LinearSnapHelper()

    private var attached = false
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: BaseAdapter<TimeItem>? = null
    private var selectedListener: OnSelectedListener? = null

    /**
     * RecyclerView 当前的滚动状态（静止、拖动中、惯性滚动等）
     */
    private var scrollState = 0

    /**
     * 开始拖动时置为 true，滚动回到静止状态时置为 false
     */
    private var scrolling = false

    /**
     * Adapter index, padding included, of the row last treated as selected; -1 until setData or a
     * scroll sets it.
     */
    private var lastPosition = -1

    /**
     * RecyclerView 的滚动状态监听器
     */
    private val scrollListener: OnScrollListener = object : OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                SCROLL_STATE_DRAGGING -> {
                    // 手指拖动滚动
                    scrolling = true
                }

                SCROLL_STATE_SETTLING -> {
                    // 手指离开屏幕，惯性滑行中
                }

                SCROLL_STATE_IDLE -> {
                    // 滚动已结束，更新选中项并通知
                    if (scrollState != SCROLL_STATE_IDLE) {
                        scrolling = false
                        updateSelection(true)
                    }
                }
            }
            // Stored after the when, so the idle check above compares against the previous state.
            scrollState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Recolours only after a drag has started, so scrolls made in code, such as
            // setSelected's, do not recolour rows here.
            if (scrolling) {
                updateSelection()
            }
        }
    }

    @Synchronized
    private fun updateSelection(checkSelect: Boolean = false) {
        if (childCount > 0) {
            // The snap view is the laid-out row closest to the centre, and its adapter position
            // includes the two leading blanks.
            val view = snapHelper.findSnapView(getLayoutManager())
            view?.let {
                val selectedPosition = getChildAdapterPosition(it)

                if (checkSelect) {
                    val data = adapter?.getData()
                    data?.let { mutableList ->
                        mutableList[selectedPosition]?.let {
                            selectedListener?.onSelected(selectedPosition, it)
                        }
                    }
                }
                // Rows are recoloured only when the centred index changes, for example from 5 to
                // 6, not on every scrolled pixel.
                if (selectedPosition != lastPosition) {
                    lastPosition = selectedPosition
                    updateColors(selectedPosition)
                }
            }

        }
    }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {}

    private fun resetColors(data: MutableList<TimeItem>) {
        data.forEach {
            it.textColor = "color_time_wheel_view_unselected_alpha50"
        }
    }

    /**
     * Under the list's lock, marks the selected row bold with the selected colour, rows one step
     * away with the alpha50 colour and all others with alpha20. For example, selecting 4 gives 3
     * and 5 alpha50 and 2 and 6 alpha20.
     */
    private fun updateColors(selected: Int) {
        adapter?.let {
            val items = it.getData()
            items?.let { list ->
                synchronized(list) {
                    list.forEachIndexed { index, period ->
                        val current = index == selected
                        period.bold = current
                        val colorName = if (current) {
                            "color_time_wheel_view_selected"
                        } else {
                            if (abs(selected - index) == 1) {
                                "color_time_wheel_view_unselected_alpha50"
                            } else {
                                "color_time_wheel_view_unselected_alpha20"
                            }
                        }
                        period.textColor = colorName
                    }
                }
            }

        }
    }

    /**
     * Repeated calls return early. The layout manager and adapter are created only the first time,
     * so attaching after detach reuses them and their data.
     */
    fun attach() {
        if (attached) {
            return
        }
        Logger2.logInfo("TimeWheelView", "attach")
        attached = true

        if (layoutManager == null) {
            // Kept in a field as well, so centerOnPosition can query it.
            layoutManager = LinearLayoutManager(context)
            super.setLayoutManager(layoutManager)
        }
        if (adapter == null) {
            adapter = BaseAdapter(R.layout.item_time_wheel)
            super.setAdapter(adapter)
        }
        addOnScrollListener(scrollListener)
        snapHelper.attachToRecyclerView(this)
    }

    fun detach() {
        if (attached) {
            Logger2.logInfo("TimeWheelView", "detach")
            attached = false

            // Once cleared, setMSelectedListener must be called again after a re-attach to receive
            // selections.
            selectedListener = null
            snapHelper.attachToRecyclerView(null)
            removeOnScrollListener(scrollListener)
        }
    }

    fun setData(list: MutableList<TimeItem>, defaultPosition: Int = 0, defaultStyle: Boolean = true) {
        Logger2.logInfo("TimeWheelView", "setData -> defaultPosition($defaultPosition) defaultStyle($defaultStyle)")

        // Out-of-range positions fall back to 0; for example, a size of 5 with defaultPosition 7
        // selects the first row.
        val position = if (defaultPosition < 0 || defaultPosition >= list.size) {
            0
        } else {
            defaultPosition
        }
        if (defaultStyle) {
            resetColors(list)
        }
        // 首尾各填充两个空白项
        repeat(2) {
            list.add(0, TimeItem())
        }
        repeat(2) {
            list.add(TimeItem())
        }
        adapter?.setList(list)
        setSelected(position)
    }

    fun appendItems(list: MutableList<TimeItem>) {
        adapter?.let {
            // Inserts before the two trailing blanks; with 9 items, the new rows start at index 7.
            it.addData(it.getItemCount() - 2, list)
        }
    }

    /**
     * Takes a real index, so position 0 becomes adapter index 2. That index is reported and stored
     * as lastPosition before any scrolling. With delay true, the scroll is posted so it runs after
     * the layout of freshly set data.
     */
    fun setSelected(position: Int, delay: Boolean = true) {
        val fixPosition = position + 2
        lastPosition = fixPosition
        adapter?.getData()?.let { items ->
            selectedListener?.onSelected(fixPosition, items[fixPosition])
        }
        if (delay) {
            post {
                // Brings adapter index fixPosition + 2 into view, two rows past the target;
                // scrollToPositionCentered then centres fixPosition itself.
                scrollToPositionCentered(lastPosition + 2)
            }
        } else {
            scrollToPositionCentered(lastPosition + 2)
        }
    }

    fun getMLastPosition(): Int {
        return lastPosition
    }

    fun setMSelectedListener(selectedListener: OnSelectedListener?) {
        this.selectedListener = selectedListener
    }

    fun getMSelectedListener(): OnSelectedListener? {
        return selectedListener
    }

    private fun scrollToPositionCentered(position: Int) {
        // scrollToPosition only brings the row on screen. The posted step runs after layout and
        // snaps position - 2 exactly to the centre, while the colours for that row are set
        // straight away.
        scrollToPosition(position)
        post {
            centerOnPosition(position - 2)
        }
        updateColors(position - 2)
    }

    private fun centerOnPosition(position: Int) {
        layoutManager?.let {
            // Returns without scrolling if the row is not laid out yet or the snap helper gives no
            // distance.
            val view = it.findViewByPosition(position) ?: return
            val result = snapHelper.calculateDistanceToFinalSnap(it, view) ?: return
            if (result[0] != 0 || result[1] != 0) {
                scrollBy(result[0], result[1])
            }
        }
    }

    fun removeItemsAbove(threshold: Int) {
        val itemsToRemove = mutableListOf<TimeItem>()
        adapter?.getData()?.let {
            synchronized(it) {
                it.forEach { item ->
                    if (item.value.isNotEmpty() && item.value.toInt() > threshold) {
                        itemsToRemove.add(item)
                    }
                }
            }
        }
        itemsToRemove.forEach {
            adapter?.remove(it)
        }
    }

    interface OnSelectedListener {
        /**
         * Receives the adapter index, padding included, and the item at that index.
         */
        fun onSelected(position: Int, item: TimeItem)
    }

}
