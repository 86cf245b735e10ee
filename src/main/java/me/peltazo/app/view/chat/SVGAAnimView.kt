/*
 * Plays SVGA animations handed in through playSvga one after another, never overlapping. Each call
 * appends to a synchronized queue and tries to start the next item. When one finishes, its
 * callback starts the following one, and an empty queue only logs. release drains the queue and
 * stops the current animation.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView
import app.log.Logger2
import app.svga.NoOpPlaybackListener
import java.util.Collections
import me.peltazo.app.bean.chat.SVGAAnim
import chatview.ChatView
import chatview.SvgaHost
import com.opensource.svgaplayer.SVGADrawable

class SVGAAnimView : SVGAImageView, ChatView, SvgaHost {
    /**
     * Entries are taken from the front, so playback keeps arrival order.
     */
    private val animQueue = Collections.synchronizedList(mutableListOf<SVGAAnim>())

    companion object {}

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    override fun getType(): ChatViewType = ChatViewType.SVGA_ANIM

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }

    override fun playSvga(svgaDrawable: SVGADrawable) {
        animQueue.add(SVGAAnim(System.currentTimeMillis(), svgaDrawable))
        playNext()
    }

    private fun playNext() {
        //如果动画在播放, 就不执行播放
        if (isAnimating) {
            return
        }
        if (animQueue.isNotEmpty()) {
            val anim = animQueue.removeAt(0)
            setImageDrawable(anim.drawable)
            // Each animation plays once and clears the view at the end, so no frame lingers
            // between items.
            loops = 1
            fillMode = SVGAImageView.FillMode.Clear
            callback = object : NoOpPlaybackListener() {
                override fun onFinished() {
                    playNext()
                }
            }
            startAnimation()
        } else {
            Logger2.info("SVGAAnimView", "stop play SVGAAnim")
        }
    }

    override fun release() {
        // Locking the list keeps other threads from changing it during the iteration, which the
        // synchronized wrapper alone does not cover.
        synchronized(animQueue) {
            //停止所有动画
            animQueue.forEach { anim ->
                anim.drawable.stop()
                anim.drawable.clear()
            }
            //清空动画队列
            animQueue.clear()
        }
        stopAnimation(true)
    }
}
