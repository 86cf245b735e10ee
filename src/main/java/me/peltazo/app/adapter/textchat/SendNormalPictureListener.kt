package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import android.view.View
import app.util.NumberUtil
import me.peltazo.app.bean.message.NormalPicture
import me.peltazo.app.databinding.ItemTextChatSendNormalPictureBinding
import p2.g_2
import u1.a_2

class SendNormalPictureListener(
    private val binding: ItemTextChatSendNormalPictureBinding,
    private val picture: NormalPicture,
    private val adapter: TextChatAdapter
) : a_2<g_2>() {

    override fun a(id: String, imageInfo: g_2?, anim: Animatable?) {
        // rightIcon is hidden even when imageInfo is null.
        binding.rightIcon.visibility = View.GONE
        imageInfo?.let {
            // For example, 300x200 gives 1.5; a value equal to picture.imageRatio means no
            // relayout.
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            if (imageRatio != picture.imageRatio) {
                adapter.invokeAdjustLayout(binding.pictureIv, imageRatio)
            }
        }
    }
}
