package me.peltazo.app.adapter.textchat

import android.graphics.drawable.Animatable
import app.util.NumberUtil
import dimen.toPx
import me.peltazo.app.databinding.ItemTextChatSendGiftBinding
import p2.g_2
import u1.a_2

class SendGiftListener(
    private val binding: ItemTextChatSendGiftBinding,
    private val width: Int
) : a_2<g_2>() {
    override fun a(id: String, imageInfo: g_2?, anim: Animatable?) {
        // A null imageInfo leaves the avatar's layout params unchanged.
        imageInfo?.let {
            val imageRatio = NumberUtil.roundFloat(it.width / it.height.toFloat(), 2)
            // Keep the given width and derive the height from the image's ratio
            val lp = binding.avatar.layoutParams
            // For example, width 200 with a 400x200 image gives ratio 2.0 and height 100 before
            // toPx().
            val targetHeight = width / imageRatio
            lp.height = targetHeight.toPx()
            binding.avatar.layoutParams = lp
        }
    }

}
