/*
 * Backs a list of followed accounts: item_follow is inflated through data binding, and taps on the
 * row's two icons become ActionListener calls carrying the Follow held in the binding. The
 * listener field may be set or swapped at any time, and each tap reads its current value.
 */
package me.peltazo.app.adapter.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.contacts.Follow
import me.peltazo.app.databinding.ItemFollowBinding

/**
 * 关注列表 Adapter
 */
class FollowAdapter : BaseAdapter<Follow>() {

    interface ActionListener {
        fun onFirstAction(follow: Follow)
        fun onSecondAction(follow: Follow)
    }

    var listener: ActionListener? = null

    override fun getAdapterName(): String = "FollowAdapter"

    override fun createViewHolder(parent: ViewGroup, viewType: Int, extra: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemFollowBinding>(
            inflater, R.layout.item_follow, parent, false
        )
        return FollowViewHolder(binding)
    }

    private inner class FollowViewHolder(binding: ItemFollowBinding) : ViewHolder(binding) {
        init {
            // Clicks are wired once per holder, not on every bind, so each handler reads
            // binding.follow at tap time and gets whatever item was bound last; the !! throws if
            // none has been set yet.
            binding.leftIcon.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    listener?.onFirstAction(binding.follow!!)
                }
            })
            binding.rightIcon.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    listener?.onSecondAction(binding.follow!!)
                }
            })
        }
    }

    companion object
}
