/*
 * Multi-selection adapter in which each click first goes to the outside itemClickListener. Then,
 * when isSelectable is true, it flips only that item's isSelected flag, leaving other items as
 * they are. Selection state lives in the SelectableItem objects, not in an index kept by the
 * adapter.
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
 * 多选列表界面相关的Adapter
 */
open class MultipleSelectableAdapter<D : SelectableItem>(@LayoutRes layoutId: Int) : BaseAdapter<D>(layoutId) {
    companion object {
        private const val TAG = "MultipleSelectableAdapter"
    }

    /**
     * 通用 ViewHolder
     */
    open inner class SelectableViewHolder(binding: ViewDataBinding) : BaseAdapter<D>.ViewHolder(binding) {

        init {
            setOnItemClickListener(object : BaseAdapter.ItemClickListener<D> {
                override fun onItemClick(v: View, item: D?, position: Int) {
                    // The outside listener runs before the toggle, so it sees the item's state
                    // from before the click.
                    itemClickListener?.onItemClick(v, position, getItem(position))
                    if (isSelectable) {
                        toggleSelection(position)
                    }
                }
            })
        }
    }

    var itemClickListener: OnItemClickListener<D>? = null
        set

    /**
     * 是否可以选中item
     * 默认可选中，如果需要禁止选中则赋值给该变量false即可
     */
    var isSelectable = true
        set

    /**
     *
     * 是否需要更新当前item，
     * 默认false
     */
    private var notifyOnToggle = false

    override fun createViewHolder(parent: ViewGroup, viewType: Int, @LayoutRes layoutId: Int): BaseAdapter<D>.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
                layoutId,
                parent,
                false)
        return SelectableViewHolder(binding)
    }

    /**
     * Flips one item's flag; calling it twice on the same position restores the original state. If
     * getItem yields null, nothing is flipped.
     */
    fun toggleSelection(position: Int) {
        val item = getItem(position) as SelectableItem?
        item?.run {
            isSelected = !isSelected
        }
        // Without this call the adapter is not told the item changed, so the row is not rebound
        // for the new state.
        if (notifyOnToggle) {
            notifyItemChanged(position)
        }
    }

    open interface OnItemClickListener<D> {
        fun onItemClick(view: View, position: Int, item: D?)
    }

    override fun getAdapterName(): String {
        return TAG
    }
}
