/*
 * Splits a flat list into pages of rowCount × spanCount items and shows each page as a grid
 * RecyclerView run by its own instance of the given adapter class. setData must run first, since
 * it fixes the page size behind every index calculation and builds the page list given to the base
 * adapter. Binding a page creates a fresh inner adapter and records it weakly in adapters at the
 * page's index. refreshItem, setSelectedPosition and selectItem turn a flat position into a page
 * and a local index to reach that inner adapter.
 */
package me.peltazo.app.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger2 as Logger
import java.lang.ref.WeakReference
import me.peltazo.app.R
import me.peltazo.app.bean.adapter.SelectableItem
import me.peltazo.app.bean.viewpager.VPObject
import me.peltazo.app.databinding.ItemVpBinding

class VPAdapter<T : SelectableItem, A : SelectableAdapter<T>>(
    private val context: Context,
    val clazz: Class<A>,
    val listener: OnItemSelectedListener<T>
) : BaseAdapter<VPObject<T>>(R.layout.item_vp) {

    /**
     * Null until setData; getPageCount returns 0 while it is null or empty.
     */
    private var items: List<T>? = null
    private var rowCount: Int = 0
    private var spanCount: Int = 0
    private var selectable: Boolean = false
    private var multiSelectable: Boolean = false
    /**
     * One slot per bound page, indexed by page number; slots hold weak references, so an entry may
     * read back null, and each caller skips those.
     */
    val adapters = mutableListOf<WeakReference<A>>()
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Flat position kept so a page bound later can restore its selection; -1 means none.
     */
    private var selectedPosition: Int = -1

    /**
     * Maps a flat position to its page, with page size rowCount*spanCount, which setData must have
     * made nonzero. Example with 2 rows and 4 spans (size 8): position 7 gives count 8, which
     * divides evenly, so page 0; position 8 gives count 9, so page 1. Negative positions give -1.
     */
    fun getPageIndex(position: Int): Int {
        if (position < 0) {
            return -1
        }
        val count = position + 1
        return if (count % (rowCount * spanCount) == 0) {
            count / (rowCount * spanCount) - 1
        } else {
            count / (rowCount * spanCount)
        }
    }

    fun getPageCount(): Int {
        if (!items.isNullOrEmpty()) {
            // The last item's page plus one: 17 items on size-8 pages gives getPageIndex(16) = 2,
            // so 3 pages.
            return getPageIndex(items!!.size - 1) + 1
        } else {
            return 0
        }
    }

    fun refreshItem(position: Int) {
        val index = getPageIndex(position)
        if (index in 0 until adapters.size) {
            // The local index is the flat position minus the page's start, e.g. position 10 on
            // size-8 pages is page 1, item 2.
            adapters[index].get()?.notifyItemChanged(position - index * rowCount * spanCount)
        }
    }

    fun setSelectedPosition(position: Int) {
        // Stored even when the page is not bound yet, so bind can apply it later.
        this.selectedPosition = position;
        val index = getPageIndex(position)
        if (index in 0 until adapters.size) {
            adapters[index].get()?.selectedPosition = position - index * rowCount * spanCount
        }
    }

    fun setData(
        row: Int,
        span: Int,
        items: List<T>,
        selectable: Boolean,
        multiSelectable: Boolean,
        decoration: RecyclerView.ItemDecoration?
    ) {
        this.rowCount = row
        this.spanCount = span
        this.items = items
        this.selectable = selectable
        this.multiSelectable = multiSelectable
        this.itemDecoration = decoration

        val maxSize = items.size
        val list = mutableListOf<VPObject<T>>()
        // Computed only after the fields above are set, because it reads rowCount, spanCount and
        // items.
        val pageCount = getPageCount()
        (0 until pageCount).forEach {
            list.add(
                VPObject(
                    items.subList(
                        it * rowCount * spanCount,
                        if (maxSize < (it + 1) * rowCount * spanCount) {
                            items.size
                        } else (it + 1) * rowCount * spanCount
                    )
                )
            )
        }

        setItems(list)
    }

    fun selectItem(position: Int) {
        val index = getPageIndex(position)
        // Does nothing if the target page was never bound; otherwise every other live page is
        // cleared and the target page selects its local index. selectedPosition is not updated
        // here.
        if (index in 0 until adapters.size) {
            (0 until adapters.size).forEach { p ->
                val adapter = adapters[p].get()
                if (adapter != null) {
                    if (p != index) {
                        adapter.clearSelection()
                    } else {
                        adapter.select(position - index * rowCount * spanCount)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        layoutId: Int
    ): BaseAdapter<VPObject<T>>.ViewHolder {
        // Inflates whatever layoutId the base adapter passes; bind later casts this binding to
        // ItemVpBinding.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), layoutId, parent, false
        )
        return VPViewHolder(binding)
    }

    override fun getAdapterName(): String {
        return "VPAdapter"
    }

    inner class VPViewHolder(binding: ViewDataBinding) : BaseAdapter<VPObject<T>>.ViewHolder(binding) {

        override fun bind(position: Int, item: VPObject<T>?) {
            super.bind(position, item)
            if (item == null) return
            val binding = getBinding() as ItemVpBinding
            // A new inner adapter is made by reflection on every bind, so clazz needs an
            // accessible no-argument constructor; on failure the error is logged and bind stops,
            // leaving the RecyclerView as it was.
            val adapter: Any? = try {
                clazz.newInstance()
            } catch (e: Exception) {
                Logger.e("VPAdapter", "clazz.newInstance failed -> ${e.message}")
                null
            }
            if (adapter == null) return
            val baseAdapter = adapter as A

            baseAdapter.isSelectable = multiSelectable
            baseAdapter.notifyOnChange = selectable
            baseAdapter.itemClickListener = object : SelectableAdapter.OnItemClickListener<T> {
                override fun onItemClick(view: View, pos: Int, item: T?) {
                    if (item == null) return

                    // clear selection of other adapters
                    (0 until adapters.size).forEach { index ->
                        if (index != position) {
                            val other = adapters[index].get()
                            other?.clearSelection()
                        }
                    }

                    // position is the page captured from bind, so item 3 on page 2 with size 8
                    // reports 19.
                    listener.onItemSelected(position * rowCount * spanCount + pos, item)
                }
            }
            // Pads with empty references so the page's slot exists even when pages bind out of
            // order.
            while (adapters.size <= position) {
                adapters.add(WeakReference<A>(null))
            }
            adapters[position] = WeakReference(baseAdapter)
            // Restores the stored selection only on the page that contains it.
            if (selectedPosition != -1) {
                val index = getPageIndex(selectedPosition)
                if (position == index) {
                    baseAdapter.selectedPosition = selectedPosition - index * rowCount * spanCount
                }
            }
            binding.recyclerView.run {
                itemAnimator = null
                // Holders are reused, so the decoration is added only to a RecyclerView that has
                // none, which keeps rebinds from stacking it.
                if (itemDecorationCount == 0) {
                    itemDecoration?.let {
                        addItemDecoration(it)
                    }
                }
                layoutManager = GridLayoutManager(context, spanCount)
                this.adapter = baseAdapter
            }
            baseAdapter.setItems(item.list)
        }
    }

    interface OnItemSelectedListener<T> {
        fun onItemSelected(position: Int, item: T)
    }

    companion object
}
