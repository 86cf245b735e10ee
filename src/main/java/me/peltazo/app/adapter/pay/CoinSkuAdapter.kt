/*
 * Lists CoinSku offers, using a VIP layout for subscription skus and a normal layout for the rest.
 * A caller registers a SkuSelectListener through setListener. Only the VIP holder installs a click
 * handler, which looks up the listener at click time and hands it the holder's bound sku. Normal
 * items get no click handling in this adapter.
 */
package me.peltazo.app.adapter.pay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.pay.CoinSku
import me.peltazo.app.databinding.ItemCoinSkuNormalBinding
import me.peltazo.app.databinding.ItemCoinSkuVipBinding
import ui.listeners.DebouncedClickListener

class CoinSkuAdapter : BaseAdapter<CoinSku>() {
    /**
     * Nullable: when no listener is set, VIP clicks do nothing because of the safe call.
     */
    private var listener: SkuSelectListener? = null

    companion object {}

    override fun getAdapterName(): String {
        return "CoinSkuAdapter"
    }

    override fun getItemViewType(position: Int): Int {
        // A missing item returns -1, which is not 1, so it is built with the normal layout.
        val sku = getItem(position) ?: return -1
        return if (sku.subscribe) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, layoutRes: Int): ViewHolder {
        return if (viewType == 1) {
            val binding = DataBindingUtil.inflate<ItemCoinSkuVipBinding>(
                LayoutInflater.from(parent.context), R.layout.item_coin_sku_vip, parent, false
            )
            VipViewHolder(binding)
        } else {
            val binding = DataBindingUtil.inflate<ItemCoinSkuNormalBinding>(
                LayoutInflater.from(parent.context), R.layout.item_coin_sku_normal, parent, false
            )
            NormalViewHolder(binding)
        }
    }

    fun getListener(): SkuSelectListener? {
        return listener
    }

    fun setListener(listener: SkuSelectListener?) {
        this.listener = listener
    }

    interface SkuSelectListener {
        fun onSkuSelected(sku: CoinSku)
    }

    private inner class NormalViewHolder(binding: ItemCoinSkuNormalBinding) : ViewHolder(binding)

    /**
     * Unlike NormalViewHolder, this holder is not private, so code outside the adapter can refer
     * to its type.
     */
    inner class VipViewHolder(binding: ItemCoinSkuVipBinding) : ViewHolder(binding) {
        init {
            binding.bgView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // The listener is read on each click, so one set after holders exist still
                    // receives clicks. The `!!` throws NullPointerException if the holder has no
                    // bound item when clicked.
                    getListener()?.onSkuSelected(getBoundItem()!!)
                }
            })
        }
    }
}
