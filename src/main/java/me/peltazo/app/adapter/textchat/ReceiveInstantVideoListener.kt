package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import me.peltazo.app.bean.message.InstantVideo
import me.peltazo.app.databinding.ItemTextChatReceiveInstantVideoBinding
import p2.g_2
import u1.a_2

class ReceiveInstantVideoListener(
    private val binding: ItemTextChatReceiveInstantVideoBinding,
    private val video: InstantVideo,
    private val adapter: TextChatAdapter
) : a_2<g_2>() {

    override fun a(id: String, imageInfo: g_2?, anim: Animatable?) {
        // With a null imageInfo, neither the read-state icon nor the layout is updated.
        imageInfo?.let {
            binding.scaledImageView.setImageResource(if (video.receiveUserRead) "ic_instant_read" else "ic_instant_not_read")
            // For example, 400x200 gives 2.0; relayout runs only when this differs from
            // video.imageRatio.
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            if (imageRatio != video.imageRatio) {
                adapter.invokeAdjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
