/*
 * Shows selectable gift tiles: each holder inflates item_gift and loads the gift picture through
 * Fresco at the configured item width. Once the image arrives, it sets the image view's height to
 * match the picture's shape. Selection handling comes from SelectableAdapter and its
 * SelectableViewHolder, whose bind runs first.
 */
package me.peltazo.app.adapter.gift

import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import dimens.DimenConfig
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.base.SelectableAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.gift.Gift
import me.peltazo.app.databinding.ItemGiftBinding
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import kotlin.math.roundToInt
import app.ui.ResourceUtils
import app.util.NumberUtil

class GiftAdapter : SelectableAdapter<Gift>(R.layout.item_gift) {

    override fun getAdapterName(): String = "GiftAdapter"

    override fun createViewHolder(parent: ViewGroup, viewType: Int, extra: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemGiftBinding>(inflater, R.layout.item_gift, parent, false)
        return GiftViewHolder(binding)
    }

    private inner class GiftViewHolder(
        giftBinding: ItemGiftBinding
    ) : SelectableViewHolder(giftBinding) {

        /**
         * Captured from the freshly inflated layout before any bind can change it, so a recycled
         * holder that was resized for a wide gift can return to the layout's height when a square
         * gift is bound later.
         */
        private val defaultGiftHeight = giftBinding.giftIv.layoutParams.height

        override fun bind(position: Int, gift: Gift?) {
            super.bind(position, gift)
            // The base bind runs even for a null gift; only the image loading below is skipped.
            if (gift == null) return
            val giftBinding = getBinding() as ItemGiftBinding
            // The same width sizes the server-side image request and the height calculation in the
            // listener.
            val width = DimenConfig.giftItemWidth()
            val config = FrescoConfig()
                .setUrl(gift.picUrl)
                .setOssWidth(width)
                .setPlaceholderResId(ResourceUtils.getResIdByName("ic_gift_placeholder", giftBinding.giftIv.context))
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                        // Without image info the view keeps whatever height it had before.
                        if (imageInfo == null) return
                        // Runs once the image is known. Height follows the image shape at the item
                        // width, e.g. width 120 and a 200x100 image give ratio 2.0 and 120 / 2.0 =
                        // 60 passed to roundToInt.
                        val ratio = imageInfo.width.toFloat() / imageInfo.height.toFloat()
                        val ratioStr = NumberUtil.roundFloat(ratio, 2)
                        // The ratio is rounded to two places first, so a nearly square image such
                        // as 1.004 counts as 1 and the height keeps the layout's default.
                        val layoutParams = giftBinding.giftIv.layoutParams
                        layoutParams.height = if (ratioStr != 1f) {
                            (width / ratioStr).roundToInt()
                        } else {
                            defaultGiftHeight
                        }
                        // Assigning the params back makes the view request a new layout with the
                        // new height.
                        giftBinding.giftIv.layoutParams = layoutParams
                    }
                })
            FrescoUtil.showNetImage(giftBinding.giftIv, config)
        }
    }

    companion object
}
