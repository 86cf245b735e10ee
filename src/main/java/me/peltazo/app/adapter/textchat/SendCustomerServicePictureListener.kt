/*
 * Handles the final image of a sent customer service picture. It hides the rightImage view, then
 * asks TextChatAdapter.adjustLayout to resize the picture view when the loaded image's ratio
 * differs from the ratio stored on the picture.
 */
package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import android.view.View
import app.util.NumberUtil
import me.peltazo.app.bean.message.CustomerServicePicture
import me.peltazo.app.databinding.ItemTextChatSendCustomerServicePictureBinding
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.controller.BaseControllerListener

class SendCustomerServicePictureListener(
    private val binding: ItemTextChatSendCustomerServicePictureBinding,
    private val picture: CustomerServicePicture,
    private val adapter: TextChatAdapter
) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
        // Hidden before the null check, so rightImage goes away even when no ImageInfo is
        // delivered.
        binding.rightImage.visibility = View.GONE
        imageInfo?.let {
            // The ratio is width over height as a Float: a 800x600 image gives 1.333… before
            // roundFloat. A zero height yields an infinite or NaN value rather than an exception.
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            if (imageRatio != picture.imageRatio) {
                adapter.adjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
