/*
 * Resizes a sent gift's avatar view to match the loaded image. The width comes from the
 * constructor, and only the height is recomputed from the image's width-to-height ratio.
 */
package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import dimen.toPx
import me.peltazo.app.databinding.ItemTextChatSendGiftBinding
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.controller.BaseControllerListener

class SendGiftListener(
    private val binding: ItemTextChatSendGiftBinding,
    private val width: Int
) : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
        imageInfo?.let {
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            // Keep the given width and derive the height from the image's ratio
            val lp = binding.avatar.layoutParams
            // Int divided by Float gives a Float. For example, width 100 and ratio 0.5 give 200
            // before toPx. A ratio of zero gives an infinite height.
            val targetHeight = width / imageRatio
            lp.height = targetHeight.toPx()
            // Reassigning layoutParams makes the view request a new layout. Changing lp.height
            // alone would not.
            binding.avatar.layoutParams = lp
        }
    }

}
