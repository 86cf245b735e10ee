/*
 * Shows voice translation rows in two forms chosen by the item's type: an in-progress row with an
 * animated asset image, and a result row. Apart from that image, neither holder sets any view
 * itself.
 */
package me.peltazo.app.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.chat.text.ChatText
import me.peltazo.app.databinding.ItemVoiceTranslateResultBinding
import me.peltazo.app.databinding.ItemVoiceTranslatingBinding

class VoiceTextAdapter : BaseAdapter<ChatText>() {

    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.type ?: -1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        layoutId: Int
    ): BaseAdapter<ChatText>.ViewHolder {
        // Only type 30 gets the in-progress layout; every other type, including -1 when no item is
        // present, falls through to the result layout, so no type is rejected.
        return if (viewType == 30) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_voice_translating,
                parent,
                false
            ) as ItemVoiceTranslatingBinding
            TranslatingViewHolder(binding)
        } else {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_voice_translate_result,
                parent,
                false
            ) as ItemVoiceTranslateResultBinding
            TranslateResultViewHolder(binding)
        }
    }

    private inner class TranslateResultViewHolder(binding: ItemVoiceTranslateResultBinding) : BaseAdapter<ChatText>.ViewHolder(binding) {
    }

    private inner class TranslatingViewHolder(binding: ItemVoiceTranslatingBinding) : BaseAdapter<ChatText>.ViewHolder(binding) {

        init {
            // Loaded once, when the holder is created rather than on each bind, so recycled
            // holders keep the image already set.
            FrescoUtil.loadAssetImage(
                binding.speechIv,
                "asset:///webp/speeching.webp",
                true
            )
        }
    }
}
