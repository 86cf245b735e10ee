/*
 * Sets up an audio message row once its SVGA animation has loaded: the decoded entity is wrapped
 * in a new drawable and placed in the animation view, paused on its first frame.
 */
package me.peltazo.app.adapter.textchat

import com.opensource.svgaplayer.SVGAVideoEntity
import me.peltazo.app.databinding.ItemTextChatReceiveAudioBinding
import com.opensource.svgaplayer.SVGADrawable
import app.svga.SvgaLoadListener
import app.util.RtlHelper

class ReceiveAudioSvgaCallback(private val binding: ItemTextChatReceiveAudioBinding) :
    SvgaLoadListener {
    override fun onSuccess(svgaVideoEntity: SVGAVideoEntity) {
        svgaVideoEntity.let {
            val drawable = SVGADrawable(it)
            binding.animationView.apply {
                // scaleX takes whatever RtlHelper.getLayoutDirection returns, so the animation's
                // horizontal orientation follows that value.
                scaleX = RtlHelper.getLayoutDirection()
                setImageDrawable(drawable)
                // Show the first frame without starting playback
                stepToFrame(0, false)
            }
        }
    }

}
