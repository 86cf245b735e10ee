/*
 * Shows selectable AiyaEffect entries in three forms: a clear entry, an effect still to be
 * downloaded (state 0), and an available effect. getItemViewType derives a form code from each
 * item's url and state, and onCreateViewHolder maps that code to a layout and holder. Every holder
 * extends SelectableViewHolder, so selection handling from SelectableAdapter applies to all three
 * forms.
 */
package me.peltazo.app.adapter.mask

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.util.LoadingAnimationProvider
import me.peltazo.app.R
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.aiya.AiyaEffect
import me.peltazo.app.databinding.ItemMaskClearBinding
import me.peltazo.app.databinding.ItemMaskDownloadingBinding
import me.peltazo.app.databinding.ItemMaskExistBinding

/**
 * Passes 0 where VipSkuAdapter passes a layout id; here each holder inflates its own layout in
 * onCreateViewHolder.
 */
class MaskAdapter : SelectableAdapter<AiyaEffect>(0) {

    companion object {}

    override fun getAdapterName(): String {
        return "MaskAdapter"
    }

    // 0 = clear item, 1 = effect not yet downloaded, 2 = effect available
    override fun getItemViewType(position: Int): Int {
        // A missing item returns -1, which onCreateViewHolder sends to the else branch and the
        // available-effect layout.
        val item = getItem(position) ?: return -1
        // The url test runs before the state test, so the "ic_clear" entry is type 0 whatever its
        // state.
        if (item.url == "ic_clear") {
            return 0
        }
        if (item.state == 0) {
            return 1
        }
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, layoutRes: Int): ViewHolder {
        return if (viewType == 0) {
            val binding = DataBindingUtil.inflate<ItemMaskClearBinding>(
                LayoutInflater.from(parent.context), R.layout.item_mask_clear, parent, false
            )
            ClearViewHolder(binding)
        } else if (viewType == 1) {
            val binding = DataBindingUtil.inflate<ItemMaskDownloadingBinding>(
                LayoutInflater.from(parent.context), R.layout.item_mask_downloading, parent, false
            )
            DownloadingViewHolder(binding)
        } else {
            val binding = DataBindingUtil.inflate<ItemMaskExistBinding>(
                LayoutInflater.from(parent.context), R.layout.item_mask_exist, parent, false
            )
            ExistViewHolder(binding)
        }
    }

    private inner class ClearViewHolder(binding: ItemMaskClearBinding) :
        SelectableViewHolder(binding)

    private inner class DownloadingViewHolder(binding: ItemMaskDownloadingBinding) :
        SelectableViewHolder(binding) {
        init {
            // Runs in init, so the loading animation starts once when the holder is created, not
            // on each bind.
            binding.bgView.startAnimation(LoadingAnimationProvider.loadingAnimation())
        }
    }

    private inner class ExistViewHolder(binding: ItemMaskExistBinding) :
        SelectableViewHolder(binding)
}
