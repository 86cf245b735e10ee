/*
 * Handles the final preview image of a sent customer service video. After a non-null ImageInfo
 * arrives, it sets the play icon's image, then resizes the picture view through the adapter when
 * the preview ratio differs from the stored video ratio.
 */
package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import me.peltazo.app.bean.message.CustomerServiceVideo
import me.peltazo.app.databinding.ItemTextChatSendCustomerServiceVideoBinding
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.controller.BaseControllerListener

class SendCustomerServiceVideoListener(
    private val binding: ItemTextChatSendCustomerServiceVideoBinding,
    private val video: CustomerServiceVideo,
    private val adapter: TextChatAdapter
) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
        imageInfo?.let {
            // The play icon is set only once a load succeeds with ImageInfo, not when the listener
            // is attached.
            binding.playIcon.setImageResource("ic_play_video")
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            // The comparison is exact on floats, so a stored ratio that differs only in rounding
            // still causes adjustLayout.
            if (imageRatio != video.imageRatio) {
                adapter.adjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
