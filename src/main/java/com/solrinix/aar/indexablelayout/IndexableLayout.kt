/*
 * Shows a list filed under index keys, with a bar of those keys along the end edge that scrolls
 * the list when touched. setAdapter hands the adapter the kept header config and registers an
 * observer, so each time the adapter files its rows anew (notifyDataChanged ends in
 * notifyDataSetChanged) the bar is refilled from the adapter's indexList. A touch on the bar maps
 * its height to a key, shows the key in the overlay if one was added, asks the adapter for that
 * key's row and scrolls there. addHeaderAdapter may be called before or after setAdapter, since
 * the config is kept and passed on either way.
 */
package com.solrinix.aar.indexablelayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import indexable.AdapterDataUpdater
import indexable.HeaderConfig

/**
 * A list filed under index letters: a RecyclerView, a bar of the group keys along the end edge
 * that scrolls the list to the group touched, and (after setOverlayStyleCenter) the touched key
 * shown large in the middle.
 */
class IndexableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Public, and added first so it lies under the index bar.
     */
    val recyclerView: RecyclerView = RecyclerView(context)

    private val indexBar = IndexBar(context)

    private var overlay: TextView? = null

    private var adapter: AdapterDataUpdater<*>? = null

    private var headerConfig: HeaderConfig? = null

    /**
     * Only full data changes are handled; with no adapter the bar is emptied.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            indexBar.setIndexes(adapter?.indexList() ?: emptyList())
        }
    }

    init {
        // Added before the bar, so the 24dp bar at the end edge is drawn over the list and gets
        // the touches there first.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indexBar, LayoutParams(dp(24f), LayoutParams.MATCH_PARENT, Gravity.END))
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    fun setAdapter(adapter: AdapterDataUpdater<*>) {
        // Detaches the observer from any previous adapter so that adapter no longer drives the
        // bar.
        this.adapter?.unregisterAdapterDataObserver(dataObserver)
        this.adapter = adapter
        // Given before the first filing, so title rows are styled and the leading group's title is
        // used from the start.
        adapter.headerConfig = headerConfig
        adapter.registerAdapterDataObserver(dataObserver)
        recyclerView.adapter = adapter
        // Files the items at once; the observer registered above then fills the bar.
        adapter.notifyDataChanged()
    }

    /**
     * Sets the look of the group title rows and the title of the leading group.
     */
    fun addHeaderAdapter(config: HeaderConfig) {
        // Kept so that an adapter set later gets it too.
        headerConfig = config
        adapter?.let {
            it.headerConfig = config
            it.notifyDataChanged()
        }
    }

    /**
     * Title rows scroll away with their group; none is pinned to the top, whatever the flag.
     */
    fun setStickyEnable(enable: Boolean) {
    }

    fun setOverlayStyleCenter() {
        // Only one overlay is ever added; repeated calls change nothing.
        if (overlay != null) return
        overlay = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
            setBackgroundColor(0x99000000.toInt())
            visibility = View.GONE
        }
        addView(overlay, LayoutParams(dp(72f), dp(72f), Gravity.CENTER))
    }

    /**
     * Takes the touched key, or null once the touch ends; null hides the overlay and scrolls
     * nothing.
     */
    private fun onIndexTouched(index: String?) {
        overlay?.apply {
            visibility = if (index == null) View.GONE else View.VISIBLE
            text = index
        }
        index ?: return
        // A key the adapter does not hold gives -1 and is ignored.
        val position = adapter?.positionOfIndex(index) ?: return
        if (position < 0) return
        val layoutManager = recyclerView.layoutManager
        // With a LinearLayoutManager the group's title row lands at the very top; other managers
        // only scroll until the row is visible.
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        } else {
            recyclerView.scrollToPosition(position)
        }
    }

    /**
     * Rounds half up: 72dp at density 1.33 is 95.76, plus 0.5 is 96.26, truncated to 96.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private inner class IndexBar(context: Context) : View(context) {

        private var indexes: List<String> = emptyList()

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.GRAY
            textAlign = Paint.Align.CENTER
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        }

        fun setIndexes(list: List<String>) {
            indexes = list
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            if (indexes.isEmpty()) return
            // Each key gets an equal slice of the bar's height, e.g. 26 keys on a 520px bar give
            // 20px slices; the baseline sits a third of the text size below the slice's middle.
            val cell = height / indexes.size.toFloat()
            indexes.forEachIndexed { i, index ->
                canvas.drawText(index, width / 2f, cell * i + cell / 2 + paint.textSize / 3, paint)
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (indexes.isEmpty()) return false
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The touch height picks the slice: y 250 on a 520px bar with 26 keys gives
                    // 12.5, so key 12; drags above or below the bar are held to the first or last
                    // key.
                    val i = (event.y / height * indexes.size).toInt().coerceIn(0, indexes.size - 1)
                    onIndexTouched(indexes[i])
                }
                else -> onIndexTouched(null)
            }
            // Consumes the whole gesture, so the MOVE and UP events keep coming to the bar.
            return true
        }
    }
}
