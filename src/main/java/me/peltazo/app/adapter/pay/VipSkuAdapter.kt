/*
 * Renders VipSku options in one layout and restyles each card on bind according to whether the
 * item is selected. bind first lets SelectableViewHolder do its work, then sets the card's size
 * and background, the tag's margin and background, and the text sizes, color and weight. A
 * selected card is 125×169 dp instead of 93×144 dp and has larger, bolder text. Each property
 * handled here is assigned in both the selected and unselected case, so a reused holder does not
 * keep the previous item's style for them.
 */
package me.peltazo.app.adapter.pay

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.ui.DpUtils
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.pay.VipSku
import me.peltazo.app.databinding.ItemVipSkuBinding
import dimens.DimenConfig

/**
 * The layout id goes to the superclass, though onCreateViewHolder below inflates the same layout
 * itself.
 */
class VipSkuAdapter : SelectableAdapter<VipSku>(R.layout.item_vip_sku) {

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, layoutRes: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemVipSkuBinding>(
            LayoutInflater.from(parent.context), R.layout.item_vip_sku, parent, false
        )
        return VipSkuViewHolder(binding)
    }

    override fun getAdapterName(): String {
        return "VipSkuAdapter"
    }

    private inner class VipSkuViewHolder(binding: ItemVipSkuBinding) : SelectableViewHolder(binding) {
        override fun bind(position: Int, item: VipSku?) {
            // Called before the null check, so the base selection binding still runs for a null
            // item.
            super.bind(position, item)
            val binding = getBinding() as ItemVipSkuBinding
            if (item == null) {
                return
            }
            // Handle item width switch when is selected
            run {
                val skuLayout = binding.skuLayout
                val parent = this@VipSkuAdapter
                val params = skuLayout.getLayoutParams()
                // Sizes are given in dp and converted to pixels by DpUtils.dpToPxInt before being
                // stored in the params.
                params.width = DpUtils.dpToPxInt(if (item.isSelected) 125f else 93f)
                params.height = DpUtils.dpToPxInt(if (item.isSelected) 169f else 144f)
                // Reassigning the params makes the view request a new layout, so the changed size
                // takes effect.
                skuLayout.setLayoutParams(params)
                // getBg receives the current item count, so the card background can depend on how
                // many skus are listed.
                skuLayout.setBackground(item.getBg(parent.itemCount))
            }
            // Handle sku tag
            run {
                val skuTag = binding.tagText
                val parent = this@VipSkuAdapter
                // The cast to LinearLayout.LayoutParams gives access to topMargin. It throws
                // ClassCastException if the tag's params are of another type.
                val params = skuTag.getLayoutParams() as LinearLayout.LayoutParams
                params.topMargin = if (item.isSelected) DimenConfig.selectedTopMargin() else 0
                skuTag.setLayoutParams(params)
                // Selected wins over last. With 3 items, position 2 gets "bg_vip_tag_selected" if
                // selected, otherwise "bg_vip_tag_end". Positions 0 and 1 get "bg_vip_tag_normal"
                // when unselected.
                skuTag.setBackground(
                    if (item.isSelected) "bg_vip_tag_selected" else if (position == parent.itemCount - 1) "bg_vip_tag_end" else "bg_vip_tag_normal"
                )
            }

            // Handle text views size style switch when is selected
            run {
                val durationText = binding.durationText
                durationText.setTextColor(
                    if (item.isSelected) "color_vip_subscription_dialog_month_num_selected" else "color_vip_subscription_dialog_month_num_unselected"
                )
                durationText.setTextSize(if (item.isSelected) 44f else 30f)
                val saveText = binding.saveText
                saveText.setTextSize(if (item.isSelected) 15f else 12f)
                // Only the selected card's save text is bold. Unselected cards return to the
                // default typeface.
                saveText.setTypeface(if (item.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            }
        }
    }
}
