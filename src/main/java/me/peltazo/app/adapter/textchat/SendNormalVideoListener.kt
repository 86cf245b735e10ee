/*
 * Handles the final preview image of a sent normal video. When ImageInfo is present, it sets the
 * bubbleArrow view's image, then resizes the picture view through the adapter if the preview ratio
 * differs from the video's stored ratio.
 */
package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import me.peltazo.app.bean.message.NormalVideo
import me.peltazo.app.databinding.ItemTextChatSendNormalVideoBinding
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.controller.BaseControllerListener

class SendNormalVideoListener(
    private val binding: ItemTextChatSendNormalVideoBinding,
    private val video: NormalVideo,
    private val adapter: TextChatAdapter
) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
        imageInfo?.let {
            // The image is set only after a successful load, so a null imageInfo leaves
            // bubbleArrow as it was.
            binding.bubbleArrow.setImageResource("ic_play_video")
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            // Exact float comparison. A zero-height preview gives an infinite or NaN ratio that
            // passes this check.
            if (imageRatio != video.imageRatio) {
                adapter.adjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
