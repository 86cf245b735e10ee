/*
 * Plays a one-shot slide of the sending icon across the screen width and then removes itself.
 * setupAttributes finds the icon and starts the animation. When the animation ends, the view
 * detaches from its parent and calls mListener.onSlideEnd, so a listener must be set before the
 * 500 ms run finishes to be notified. release cancels the animation and drops it.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import app.util.DeviceInfoHelper
import app.util.RtlHelper
import app.ui.ViewUtils
import ui.listeners.AnimationListenerAdapter
import me.peltazo.app.R
import me.peltazo.app.view.skin.SkinConstraintLayout
import chatview.LayoutChatView

class LocalVoiceTranslateSendingView(context: Context) : SkinConstraintLayout(context), LayoutChatView {
    private var sendingIcon: ImageView? = null
    private var slideAnimation: TranslateAnimation? = null

    var mListener: OnSlideEndListener? = null

    override fun getLayoutResource(): Int {
        return R.layout.layout_local_voice_translate_sending
    }

    private fun startSlideAnimation() {
        // In RTL the icon moves from the screen width to 0; otherwise it moves from 0 to the
        // screen width. For example, with a scaled width of 1080, an LTR slide runs from 0 to
        // 1080.
        val fromX = if (RtlHelper.isRtl()) DeviceInfoHelper.getScreenWidthScaled().toFloat() else 0f
        val toX = if (RtlHelper.isRtl()) 0f else DeviceInfoHelper.getScreenWidthScaled().toFloat()

        slideAnimation = TranslateAnimation(
            fromX, toX,
            0f, 0f).apply {
            duration = 500
            isFillEnabled = true
            // fillAfter keeps the icon at its end position until the view is removed.
            fillAfter = true
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    ViewUtils.removeFromParent(this@LocalVoiceTranslateSendingView)
                    mListener?.onSlideEnd()
                }
            })
        }

        sendingIcon?.run {
            this.animation = slideAnimation
        }
        slideAnimation?.start()
    }

    override fun release() {
        slideAnimation?.cancel()
        slideAnimation = null
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setBackground("bg_local_voice_translate_sending")

        sendingIcon = findViewById<ImageView>(R.id.iv_sending)

        startSlideAnimation()
    }

    interface OnSlideEndListener {
        fun onSlideEnd()
    }
}
