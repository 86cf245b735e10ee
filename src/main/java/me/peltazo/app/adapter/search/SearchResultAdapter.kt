/*
 * Lists search results and sends taps on each row's two icons to an outside listener. Each holder
 * attaches its click handlers once, at creation. The handlers read the user from the binding when
 * the tap happens, so they act on whichever user is bound at that time.
 */
package me.peltazo.app.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.search.SearchUser
import me.peltazo.app.databinding.ItemSearchResultBinding

class SearchResultAdapter : BaseAdapter<SearchUser>() {

    companion object

    /**
     * With no listener set, taps are ignored.
     */
    var listener: SearchResultListener? = null

    override fun getAdapterName(): String = "SearchResultAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, extra: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemSearchResultBinding>(LayoutInflater.from(parent.context), R.layout.item_search_result, parent, false)
        return SearchResultViewHolder(binding)
    }

    /**
     * The left icon calls onSecondaryAction and the right icon calls onPrimaryAction.
     */
    interface SearchResultListener {
        fun onPrimaryAction(user: SearchUser)

        fun onSecondaryAction(user: SearchUser)
    }

    inner class SearchResultViewHolder(binding: ItemSearchResultBinding) : ViewHolder(binding) {
        init {
            // The handlers are debounced, and the !! means a tap throws if binding.searchUser is
            // still null.
            binding.leftIconView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    listener?.onSecondaryAction(binding.searchUser!!)
                }
            })
            binding.rightIconView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    listener?.onPrimaryAction(binding.searchUser!!)
                }
            })
        }
    }
}
