package me.peltazo.app.adapter.rank

import android.view.View
import android.view.ViewGroup
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.rank.RankAnchor
import me.peltazo.app.databinding.ItemRankAnchorBinding
import ui.listeners.DebouncedClickListener

/**
 * Rows of the hot rank from the fourth place on; the follow badge of a row hands the anchor's id
 * to the follow listener.
 */
class RankAnchorAdapter : BaseAdapter<RankAnchor>(R.layout.item_rank_anchor) {

    private var onFollowListener: OnFollowListener? = null

    fun setOnFollowListener(listener: OnFollowListener?) {
        onFollowListener = listener
    }

    override fun getAdapterName(): String = "RankAnchorAdapter"

    override fun createViewHolder(parent: ViewGroup, viewType: Int, layoutId: Int): ViewHolder {
        val holder = super.createViewHolder(parent, viewType, layoutId)
        (holder.binding as ItemRankAnchorBinding).badgeView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                holder.item?.userId?.let { onFollowListener?.onFollow(it) }
            }
        })
        return holder
    }

    abstract class OnFollowListener {
        abstract fun onFollow(uid: String)
    }
}
