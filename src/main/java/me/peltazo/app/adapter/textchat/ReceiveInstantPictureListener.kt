package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import me.peltazo.app.bean.message.InstantPicture
import me.peltazo.app.databinding.ItemTextChatReceiveInstantPictureBinding
import p2.g_2
import u1.a_2

class ReceiveInstantPictureListener(
    private val binding: ItemTextChatReceiveInstantPictureBinding,
    private val picture: InstantPicture,
    private val adapter: TextChatAdapter
) : a_2<g_2>() {

    override fun a(id: String, imageInfo: g_2?, anim: Animatable?) {
        // With a null imageInfo, neither the read-state icon nor the layout is updated.
        imageInfo?.let {
            binding.scaledImageView.setImageResource(if (picture.receiveUserRead) "ic_instant_read" else "ic_instant_not_read")
            // For example, 300x200 gives 1.5, while a zero height gives Infinity, or NaN if the
            // width is also zero.
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            if (imageRatio != picture.imageRatio) {
                adapter.invokeAdjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
