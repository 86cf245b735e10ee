/*
 * Handles the final preview image of a received instant video. It shows a read or not-read image
 * from video.receiveUserRead, then asks the adapter to resize the picture view when the preview's
 * width-to-height ratio differs from the video's stored ratio.
 */
package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import me.peltazo.app.bean.message.InstantVideo
import me.peltazo.app.databinding.ItemTextChatReceiveInstantVideoBinding
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.controller.BaseControllerListener

class ReceiveInstantVideoListener(
    private val binding: ItemTextChatReceiveInstantVideoBinding,
    private val video: InstantVideo,
    private val adapter: TextChatAdapter
) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
        imageInfo?.let {
            // This is skipped entirely when imageInfo is null, so the read marker is set only
            // after a successful load.
            binding.scaledImageView.setImageResource(if (video.receiveUserRead) "ic_instant_read" else "ic_instant_not_read")
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            // Exact float equality: for example, a 1920x1080 preview (about 1.78 raw) triggers
            // adjustLayout unless the stored ratio matches the rounded value exactly.
            if (imageRatio != video.imageRatio) {
                adapter.adjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
