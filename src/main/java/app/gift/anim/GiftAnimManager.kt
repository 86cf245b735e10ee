/*
 * Queues gift messages and shows them as views stacked in a vertical LinearLayout. enqueue adds to
 * pendingMessages and, once a container is set, starts a one-second Timer. Each tick posts through
 * HandlerUtil, fades out the first view older than four seconds and, while fewer than four views
 * are shown, moves one queued message onto the screen. showGift either adds a new GiftView or
 * merges into the view with the same sender and gift id. release stops the timer and empties both
 * the queue and the container.
 */
package app.gift.anim

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.HandlerUtil
import app.log.Logger2
import me.peltazo.app.R
import me.peltazo.app.view.gift.GiftView
import me.peltazo.app.view.gift.MagicTextView
import java.util.Timer
import java.util.TimerTask
import ui.listeners.AnimationListenerAdapter

class GiftAnimManager constructor(private val context: Context, private val listener: GiftImageLoader) {
    /**
     * One Animation instance is shared by every fade-out, so each start replaces its listener with
     * one bound to the view being faded.
     */
    private val giftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_gift_out)
    /**
     * Added and drained under this manager's lock, in enqueue and in the timer tick.
     */
    private val pendingMessages = mutableListOf<GiftAnimMessage>()

    private var container: LinearLayout? = null
    private var timer: Timer? = null

    interface GiftImageLoader {
        fun loadImage(imageView: ImageView, url: String, width: Int, height: Int)
    }

    @Synchronized
    fun enqueue(message: GiftAnimMessage) {
        pendingMessages.add(message)
        // The timer starts only once a container exists; messages enqueued before setContainer
        // stay queued until a later enqueue starts it.
        if (timer == null && container != null) {
            startClearGiftTimer()
        }
    }

    fun setContainer(container: LinearLayout) {
        // A horizontal layout is ignored, leaving any earlier container in place.
        if (container.orientation == LinearLayout.HORIZONTAL) return
        this.container = container
    }

    fun release() {
        cancelGiftClearTimer()
        pendingMessages.clear()
        container?.removeAllViews()
        container = null

    }

    private fun cancelGiftClearTimer() {
        if (timer != null) {
            Logger2.i(TAG, "cancelGiftClearTimer")
            if (null != timer) {
                timer!!.cancel()
            }
            timer = null
        }
    }

    /**
     * Matching on sendUid and giftId lets repeat gifts from one sender reuse the shown view; every
     * child's tag must be a GiftAnimMessage or the cast throws.
     */
    private fun findGiftView(message: GiftAnimMessage): GiftView? {
        container?.apply {
            for (index in 0 until this.childCount) {
                val giftView = this.getChildAt(index)
                val item = giftView.tag as GiftAnimMessage
                if (item.sendUid == message.sendUid && item.giftId == message.giftId) {
                    return giftView as GiftView
                }
            }
        }
        return null
    }

    private fun startGiftOutAnimation(index: Int) {
        container?.apply {
            val view: View = this.getChildAt(index) ?: return
            giftOutAnimation.setAnimationListener(GiftAnimationEndListener(view, container = this))
            view.startAnimation(giftOutAnimation)
        }
    }

    private inner class GiftAnimationEndListener constructor(private val giftView: View, private val container: LinearLayout) : AnimationListenerAdapter() {
        /**
         * The view is hidden at once and removed on a later container post; the timer stops when
         * nothing is queued or shown, and a later enqueue restarts it.
         */
        override fun onAnimationEnd(animation: Animation) {
            giftView.visibility = View.GONE
            container.post { removeGiftView(container, giftView) }
            if (pendingMessages.isEmpty() && container.childCount == 0) {
                cancelGiftClearTimer()
            }
        }

        private fun removeGiftView(container: LinearLayout, giftView: View) {
            container.removeView(giftView)
        }


    }


    private fun startClearGiftTimer() {
        Logger2.i(TAG, "startClearGiftTimer")
        // No initial delay and a 1000 ms period, so the first check runs immediately.
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {

                //查找第一个存在超过4秒的礼物
                HandlerUtil.post {
                    container?.apply {
                        for (index in 0 until this.childCount) {
                            Logger2.i("GiftDebug", "i(${index}) existTime -> ${System.currentTimeMillis() - (this.getChildAt(index).tag as GiftAnimMessage).updateTime}ms");
                            // updateTime is compared in milliseconds: a view updated 4200 ms ago
                            // fades out, one at 3900 ms stays, and the break allows one fade per
                            // tick.
                            if (System.currentTimeMillis() - (this.getChildAt(index).tag as GiftAnimMessage).updateTime >= 4000) {
                                startGiftOutAnimation(index)
                                break
                            }
                        }
                        if (this.childCount < 4) {
                            val next = synchronized(this@GiftAnimManager) {
                                if (pendingMessages.isNotEmpty()) pendingMessages.removeAt(0) else null
                            }
                            if (next != null) {
                                showGift(next)
                            }
                        }
                    }
                }
            }
        }, 0, 1000)
    }

    private fun showGift(message: GiftAnimMessage) {
        val giftView = findGiftView(message)
        if (giftView == null) {
            Logger2.i("GiftDebug", "giftView is null");
            val view = GiftView(context)
            view.bindMessage(message, listener)
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.layoutDirection = Gravity.LEFT
            view.layoutParams = layoutParams
            container?.addView(view)
            container?.invalidate()
        } else {
            Logger2.i("GiftDebug", "giftView is not null");
            val item = giftView.tag as GiftAnimMessage
            // Counts add up: an existing 3 plus an incoming 2 gives 5, and the tag now holds the
            // incoming message, whose updateTime the expiry check reads.
            message.giftNum = message.giftNum + item.giftNum
            giftView.tag = message
            // Text and number animation refresh only when this flag is set; otherwise just the tag
            // changes.
            if (message.comboAnimationOver) {
                val contentGiftNum = giftView.findViewById<MagicTextView>(R.id.mtvGiftNum)!!
                contentGiftNum.text = contentGiftNum.context.getString(R.string.send_gift_num_format, contentGiftNum.tag)
                giftView.animateNumber(contentGiftNum)
            }
        }
    }

    companion object {
        private const val TAG = "GiftAnimManager"
    }
}
