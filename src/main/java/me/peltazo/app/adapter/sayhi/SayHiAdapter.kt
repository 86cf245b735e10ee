/*
 * Shows user avatars as rounded images, sized so three fit across a row. onCreateViewHolder
 * inflates item_say_hi into a SayHiViewHolder. Its bind works out the pixel size, builds a
 * FrescoConfig with that size, a corner radius and a placeholder, and passes it to
 * FrescoUtil.showNetImage.
 */
package me.peltazo.app.adapter.sayhi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.user.BaseUserInfo
import me.peltazo.app.databinding.ItemSayHiBinding
import app.ui.DpUtils
import app.ui.ResourceUtils
import app.util.DeviceInfoHelper

class SayHiAdapter : BaseAdapter<BaseUserInfo>() {

    companion object {
        private const val MARGIN_DP = 24f
        private const val GAP_DP = 12f
    }

    override fun getAdapterName(): String = "SayHiAdapter"

    /**
     * The users shown are the ones greeted.
     */
    fun getSelectedData(): List<BaseUserInfo>? = getData()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, extra: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemSayHiBinding>(LayoutInflater.from(parent.context), R.layout.item_say_hi, parent, false)
        return SayHiViewHolder(binding)
    }

    private inner class SayHiViewHolder(binding: ItemSayHiBinding) : ViewHolder(binding) {
        override fun bind(position: Int, item: BaseUserInfo?) {
            super.bind(position, item)
            // A null item loads no image, so only what super.bind set is applied.
            if (item == null) {
                return
            }
            val itemSayHiBinding = getBinding() as ItemSayHiBinding

            // Three items per row
            val itemWidth = DpUtils.dpToPxInt(
                (DeviceInfoHelper.cachedScreenWidth.toFloat() - 2 * MARGIN_DP - GAP_DP) / 3f
            )
            val itemHeight = DpUtils.dpToPxInt(133f)

            // The same width and height are used for the OSS size and the decode resize, and the
            // memory cache is turned off for these avatars.
            var config = FrescoConfig()
                .setUrl(item.avatar)
                .setOssWidth(itemWidth)
                .setOssHeight(itemHeight)
                .setResizeWidth(itemWidth)
                .setResizeHeight(itemHeight)
                .setMemoryCacheEnabled(false)
                .setCornerTransform(true)
                .setCornerRadius(DpUtils.dpToPx(8f))
            // The placeholder is looked up by resource name on every bind, using the image view's
            // context.
            config = config.setPlaceholderResId(
                ResourceUtils.getResIdByName("bg_anchor_placeholder", itemSayHiBinding.avatarIv.context)
            )

            FrescoUtil.showNetImage(itemSayHiBinding.avatarIv, config)
        }
    }
}
