package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import me.peltazo.app.bean.message.NormalVideo
import me.peltazo.app.databinding.ItemTextChatSendNormalVideoBinding
import p2.g_2
import u1.a_2

class SendNormalVideoListener(
    private val binding: ItemTextChatSendNormalVideoBinding,
    private val video: NormalVideo,
    private val adapter: TextChatAdapter
) : a_2<g_2>() {

    override fun a(id: String, imageInfo: g_2?, anim: Animatable?) {
        imageInfo?.let {
            // bubbleArrow shows the play icon only when imageInfo is non-null.
            binding.bubbleArrow.setImageResource("ic_play_video")
            // For example, 400x200 gives 2.0; relayout happens only when this differs from
            // video.imageRatio.
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            if (imageRatio != video.imageRatio) {
                adapter.invokeAdjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
