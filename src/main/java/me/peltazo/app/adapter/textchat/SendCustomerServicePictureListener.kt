package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import android.view.View
import app.util.NumberUtil
import me.peltazo.app.bean.message.CustomerServicePicture
import me.peltazo.app.databinding.ItemTextChatSendCustomerServicePictureBinding
import p2.g_2
import u1.a_2

class SendCustomerServicePictureListener(
    private val binding: ItemTextChatSendCustomerServicePictureBinding,
    private val picture: CustomerServicePicture,
    private val adapter: TextChatAdapter
) : a_2<g_2>() {

    override fun a(id: String, imageInfo: g_2?, anim: Animatable?) {
        // rightImage is hidden on every call, before and regardless of the null check on
        // imageInfo.
        binding.rightImage.visibility = View.GONE
        imageInfo?.let {
            // For example, 300x200 gives 1.5; a matching stored ratio skips the relayout.
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            if (imageRatio != picture.imageRatio) {
                adapter.invokeAdjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
