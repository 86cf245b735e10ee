/*
 * Sets up a sent voice-translate row once its SVGA animation has loaded. The entity is wrapped in
 * a new SVGADrawable and shown paused on its first frame in the voiceAnimation view.
 */
package me.peltazo.app.adapter.textchat

import com.opensource.svgaplayer.SVGAVideoEntity
import me.peltazo.app.databinding.ItemTextChatSendVoiceTranslateBinding
import com.opensource.svgaplayer.SVGADrawable
import app.svga.SvgaLoadListener
import app.util.RtlHelper

class SendVoiceTranslateSvgaCallback(private val binding: ItemTextChatSendVoiceTranslateBinding) :
    SvgaLoadListener {
    override fun onSuccess(svgaVideoEntity: SVGAVideoEntity) {
        svgaVideoEntity.let {
            val drawable = SVGADrawable(it)
            binding.voiceAnimation.apply {
                // scaleX is set from RtlHelper.getLayoutDirection before the drawable goes in, so
                // the first frame already appears with that orientation.
                scaleX = RtlHelper.getLayoutDirection()
                setImageDrawable(drawable)
                // Show the first frame without starting playback
                stepToFrame(0, false)
            }
        }
    }

}
