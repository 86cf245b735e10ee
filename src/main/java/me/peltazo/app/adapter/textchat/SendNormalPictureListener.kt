/*
 * Handles the final image of a sent normal picture. It hides rightIcon, then asks
 * TextChatAdapter.adjustLayout to resize the picture view when the loaded image's width-to-height
 * ratio differs from the picture's stored ratio.
 */
package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import android.view.View
import app.util.NumberUtil
import me.peltazo.app.bean.message.NormalPicture
import me.peltazo.app.databinding.ItemTextChatSendNormalPictureBinding
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.controller.BaseControllerListener

class SendNormalPictureListener(
    private val binding: ItemTextChatSendNormalPictureBinding,
    private val picture: NormalPicture,
    private val adapter: TextChatAdapter
) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
        // Done before the null check, so rightIcon is hidden even if imageInfo is null.
        binding.rightIcon.visibility = View.GONE
        imageInfo?.let {
            // Width over height as a Float: a 1000x500 image gives 2.0 before roundFloat. Exact
            // equality with picture.imageRatio is what skips adjustLayout.
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            if (imageRatio != picture.imageRatio) {
                adapter.adjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
