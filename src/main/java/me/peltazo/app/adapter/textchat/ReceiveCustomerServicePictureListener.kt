/*
 * Handles the final image of a received customer service picture. It hides the thumbnail
 * placeholder, then asks TextChatAdapter.adjustLayout to resize the picture view when the loaded
 * image's width-to-height ratio differs from the ratio stored on the picture.
 */
package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import android.view.View
import app.util.NumberUtil
import me.peltazo.app.bean.message.CustomerServicePicture
import me.peltazo.app.databinding.ItemTextChatReceiveCustomerServicePictureBinding
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.controller.BaseControllerListener

class ReceiveCustomerServicePictureListener(
    private val binding: ItemTextChatReceiveCustomerServicePictureBinding,
    private val picture: CustomerServicePicture,
    private val adapter: TextChatAdapter
) : BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
        // The thumbnail is hidden before the null check, so it disappears even when no ImageInfo
        // arrives.
        binding.thumbnailView.visibility = View.GONE
        imageInfo?.let {
            // Re-layout the picture when the loaded image's ratio differs from the stored one
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            // The float comparison is exact, so adjustLayout is skipped only when the stored ratio
            // equals the rounded value. A zero height makes the quotient infinite or NaN instead
            // of throwing.
            if (imageRatio != picture.imageRatio) {
                adapter.adjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
