/*
 * Backs a list of friend requests in the same way: item_friend_request is inflated with data
 * binding, and each holder routes taps on iconView and actionIcon to the current ActionListener
 * with the FriendRequest held in its binding. A null listener makes both taps do nothing.
 */
package me.peltazo.app.adapter.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.contacts.FriendRequest
import me.peltazo.app.databinding.ItemFriendRequestBinding

/**
 * 好友申请列表 Adapter
 */
class FriendRequestAdapter : BaseAdapter<FriendRequest>() {

    // 回调接口
    interface ActionListener {
        /**
         * Called for taps on iconView; onSecondAction is called for taps on actionIcon.
         */
        fun onFirstAction(request: FriendRequest)
        fun onSecondAction(request: FriendRequest)
    }

    var listener: ActionListener? = null

    override fun getAdapterName(): String = "FriendRequestAdapter"

    override fun createViewHolder(parent: ViewGroup, viewType: Int, extra: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemFriendRequestBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_friend_request,
            parent,
            false
        )
        return FriendRequestViewHolder(binding)
    }

    private inner class FriendRequestViewHolder(
        binding: ItemFriendRequestBinding
    ) : ViewHolder(binding) {

        init {
            // Set once when the holder is built, and the request is read from the binding on each
            // tap, so a recycled holder reports its latest item; the !! throws if none is bound.
            binding.iconView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    listener?.onFirstAction(binding.friendRequest!!)
                }
            })
            binding.actionIcon.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    listener?.onSecondAction(binding.friendRequest!!)
                }
            })
        }
    }

    companion object
}
