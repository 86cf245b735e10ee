/*
 * Shows gift images in a list, with each image view's height adjusted to the loaded picture's
 * aspect ratio. A holder captures the layout height once at creation, and each bind restores it
 * before loading. The picture is requested at DimenConfig.giftImageWidth() with a placeholder.
 * When the final image is set, the height is recomputed from that width and the image's
 * width-to-height ratio. Unlike the album and video adapters, this adapter keeps no record of its
 * requests for cache eviction.
 */
package me.peltazo.app.adapter.userprofile

import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.util.NumberUtil
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import app.ui.ResourceUtils
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.gift.Gift
import me.peltazo.app.databinding.ItemUserProfileGiftBinding
import dimens.DimenConfig
import kotlin.math.roundToInt

class UserProfileGiftAdapter : BaseAdapter<Gift>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, position: Int): BaseAdapter<Gift>.ViewHolder {
        return GiftViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.item_user_profile_gift, parent, false
            )
        )
    }

    override fun getAdapterName(): String {
        return "UserProfileGiftAdapter"
    }

    inner class GiftViewHolder(b: ItemUserProfileGiftBinding) : BaseAdapter<Gift>.ViewHolder(b) {

        /**
         * Read once from the inflated layout, before any bind changes it, so it can serve as the
         * baseline for every later item.
         */
        private val defaultHeight = b.giftIv.layoutParams.height

        override fun bind(position: Int, t: Gift?) {
            super.bind(position, t)
            t ?: return
            val binding = getBinding() as ItemUserProfileGiftBinding
            // Restored first because a recycled holder may still carry a height computed for an
            // earlier gift's ratio, and a square image never overwrites it.
            binding.giftIv.layoutParams = binding.giftIv.layoutParams.apply { height = defaultHeight }
            val width = DimenConfig.giftImageWidth()
            val request = FrescoConfig().setUrl(t.picUrl)
                .setOssWidth(width)
                .setPlaceholderResId(ResourceUtils.getResId("ic_gift_placeholder", binding.giftIv.context))
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                        imageInfo ?: return
                        // The ratio is width over height passed through NumberUtil.roundFloat with
                        // 2. For example, a 120x60 image gives ratio 2, and with a configured
                        // width of 100 px the new height is 50.
                        val ratio = NumberUtil.roundFloat(imageInfo.width.toFloat() / imageInfo.height, 2)
                        if (ratio != 1f) {//icon大小修正
                            val params = binding.giftIv.layoutParams
                            // The height is derived from the configured request width, not from
                            // the view's measured width.
                            params.height = (width / ratio).roundToInt()
                            binding.giftIv.layoutParams = params
                        }
                    }
                })
            FrescoUtil.showNetImage(binding.giftIv, request)
        }
    }

    companion object
}
