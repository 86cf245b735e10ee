/*
 * Lists blocked users and reports taps on each row's image to a listener. The listener receives
 * the row's item and position.
 */
package me.peltazo.app.adapter.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.settings.BlockedUser
import me.peltazo.app.databinding.ItemBlockListBinding

class BlockListAdapter : BaseAdapter<BlockedUser>() {

    companion object

    /**
     * Read when the tap happens, so it can be set or replaced after the holders exist.
     */
    var listener: BlockClickListener? = null

    override fun getAdapterName(): String = "BlockListAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, extra: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemBlockListBinding>(LayoutInflater.from(parent.context), R.layout.item_block_list, parent, false)
        return BlockListViewHolder(binding)
    }

    interface BlockClickListener {
        fun onBlockClick(blockedUser: BlockedUser, adapterPosition: Int)
    }

    private inner class BlockListViewHolder(binding: ItemBlockListBinding) : ViewHolder(binding) {
        init {
            // Item and position are read when the tap happens, not when the holder is created; a
            // null item throws through !!.
            binding.imageView.setOnClickListener { view ->
                this@BlockListAdapter.listener?.onBlockClick(this@BlockListViewHolder.getItemData()!!, this@BlockListViewHolder.getItemPosition())
            }
        }
    }
}
