/*
 * Handles the final image of a received instant picture. Once ImageInfo is present, it shows a
 * read or not-read image depending on picture.receiveUserRead. It then resizes the picture view
 * through TextChatAdapter.adjustLayout when the loaded ratio differs from the stored one.
 */
package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import me.peltazo.app.bean.message.InstantPicture
import me.peltazo.app.databinding.ItemTextChatReceiveInstantPictureBinding
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.controller.BaseControllerListener

class ReceiveInstantPictureListener(
    private val binding: ItemTextChatReceiveInstantPictureBinding,
    private val picture: InstantPicture,
    private val adapter: TextChatAdapter
) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
        imageInfo?.let {
            // This runs only inside the let block, so a null imageInfo leaves the read-state image
            // unchanged.
            binding.scaledImageView.setImageResource(if (picture.receiveUserRead) "ic_instant_read" else "ic_instant_not_read")
            // Dividing by a Float keeps the fraction: a 1080x1920 image gives 0.5625 before
            // roundFloat is applied.
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            if (imageRatio != picture.imageRatio) {
                adapter.adjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
