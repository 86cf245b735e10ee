/*
 * Shows call history rows, and a tap on a row's call icon reports that row's targetUserId to a
 * listener set from outside. onCreateViewHolder inflates the row binding and wraps it in a
 * HistoryViewHolder. The holder's init registers one debounced click listener per holder, which
 * reads getItem() only when the icon is tapped.
 */
package me.peltazo.app.adapter.record

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.record.CallHistory
import me.peltazo.app.databinding.ItemCallHistoryBinding

/**
 * 通话记录列表适配器
 */
class CallHistoryAdapter : BaseAdapter<CallHistory>() {

    /**
     * Set by the caller; while it is null, taps on the call icon do nothing.
     */
    var itemClickListener: OnUserClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, position: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemCallHistoryBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_call_history,
            parent,
            false
        )
        return HistoryViewHolder(binding)
    }

    override fun getAdapterName(): String = "CallHistoryAdapter"

    /******************************** HistoryViewHolder ********************************/

    interface OnUserClickListener {
        fun onUserClick(userId: String?)
    }

    inner class HistoryViewHolder(binding: ItemCallHistoryBinding) : ViewHolder(binding) {

        init {
            // The listener is registered once per holder, not on each bind; if getItem() returns
            // null, onUserClick receives a null userId.
            binding.callIcon.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    itemClickListener?.apply {
                        onUserClick(getItem()?.targetUserId)
                    }
                }
            })
        }

    }

    companion object

}
