package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import android.view.View
import app.util.NumberUtil
import me.peltazo.app.bean.message.CustomerServicePicture
import me.peltazo.app.databinding.ItemTextChatReceiveCustomerServicePictureBinding
import p2.g_2
import u1.a_2

class ReceiveCustomerServicePictureListener(
    private val binding: ItemTextChatReceiveCustomerServicePictureBinding,
    private val picture: CustomerServicePicture,
    private val adapter: TextChatAdapter
) : a_2<g_2>() {

    override fun a(id: String, imageInfo: g_2?, anim: Animatable?) {
        // thumbnailView is hidden on every call, even when imageInfo is null and no relayout
        // happens.
        binding.thumbnailView.visibility = View.GONE
        imageInfo?.let {
            // Re-layout the picture when the loaded image's ratio differs from the stored one
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            // The rounded ratio is compared exactly: 300x200 gives 1.5, and only a different
            // stored ratio triggers invokeAdjustLayout.
            if (imageRatio != picture.imageRatio) {
                adapter.invokeAdjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
