/*
 * Single-selection adapter that keeps the chosen row's index in selectedPosition and mirrors it in
 * the items' isSelected flags. A click on an unselected row calls select when isSelectable is true
 * and then calls the outside listener. A click on a row that is already selected, or on a null
 * item, does nothing. select and clearSelection update the old and new items and, if
 * notifyOnChange is set, ask for those rows to be rebound.
 */
package me.peltazo.app.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import me.peltazo.app.bean.adapter.SelectableItem

/**
 * 单选列表界面相关的Adapter
 */
open class SelectableAdapter<D : SelectableItem>(@LayoutRes layoutId: Int) : BaseAdapter<D>(layoutId) {
    companion object {
        private const val TAG = "SelectableAdapter"
    }

    /**
     * 通用 ViewHolder
     */
    open inner class SelectableViewHolder(binding: ViewDataBinding) : BaseAdapter<D>.ViewHolder(binding) {

        init {
            setOnItemClickListener(object : BaseAdapter.ItemClickListener<D> {
                override fun onItemClick(v: View, item: D?, position: Int) {
                    // Even with isSelectable false, the listener is still called for clicks on
                    // unselected rows.
                    if (item != null && !item.isSelected) {
                        if (isSelectable) {
                            select(position)
                        }
                        itemClickListener?.onItemClick(v, position, getItem(position))
                    }
                }
            })
        }
    }

    open fun interface OnItemClickListener<D> {
        fun onItemClick(view: View, position: Int, item: D?)
    }

    var isSelectable = true

    var itemClickListener: OnItemClickListener<D>? = null
        set

    /**
     * 选中项索引
     */
    var selectedPosition = -1
        set

    /**
     *
     * 是否需要更新当前Item
     * 默认false
     */
    var notifyOnChange = false
        set

    /**
     * Clears the flag on the selected item, rebinds that row if notifyOnChange is set, and resets
     * the index to -1. Does nothing when the index is already -1.
     */
    fun clearSelection() {
        if (selectedPosition != -1) {
            val item = getItem(selectedPosition) as SelectableItem?
            item?.run {
                isSelected = false
            }
            if (notifyOnChange) {
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = -1
        }
    }

    /**
     * 选中item
     * @param position 需要选中项索引
     */
    fun select(position: Int) {
        if (position == selectedPosition) {
            return
        }
        // Example: with selectedPosition -1, select(2) clears item 0 and selects item 2. With
        // notifyOnChange, rows 0 and 2 are both rebound.
        var t = selectedPosition
        selectedPosition = position
        // 未选中过时，默认第0项处于选中状态
        if (t == -1) {
            t = 0
        }
        getItem(t)?.run {
            isSelected = false
        }
        getItem(selectedPosition)?.run {
            isSelected = true
        }
        if (notifyOnChange) {
            // The old and new rows are both notified so that each one redraws its own state.
            notifyItemChanged(t)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, @LayoutRes layoutId: Int): BaseAdapter<D>.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
                layoutId,
                parent,
                false)
        return SelectableViewHolder(binding)
    }

    override fun getAdapterName(): String {
        return TAG
    }
}
