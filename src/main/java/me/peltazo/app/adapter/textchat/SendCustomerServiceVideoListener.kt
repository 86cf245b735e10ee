package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import me.peltazo.app.bean.message.CustomerServiceVideo
import me.peltazo.app.databinding.ItemTextChatSendCustomerServiceVideoBinding
import p2.g_2
import u1.a_2

class SendCustomerServiceVideoListener(
    private val binding: ItemTextChatSendCustomerServiceVideoBinding,
    private val video: CustomerServiceVideo,
    private val adapter: TextChatAdapter
) : a_2<g_2>() {

    override fun a(id: String, imageInfo: g_2?, anim: Animatable?) {
        imageInfo?.let {
            // The play icon is set only when imageInfo is non-null.
            binding.playIcon.setImageResource("ic_play_video")
            // For example, 400x200 gives 2.0; invokeAdjustLayout runs only when this differs from
            // video.imageRatio.
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            if (imageRatio != video.imageRatio) {
                adapter.invokeAdjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
