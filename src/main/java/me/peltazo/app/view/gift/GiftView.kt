/*
 * Shows one gift notification: a background, the sender's name, a title with the gift name, the
 * gift icon and a combo counter. VIP messages get different skin colours. bindMessage fills the
 * child views, stores the message as this view's tag and runs the show animation. When that
 * animation ends, the counter appears, and animateNumber counts up one step per 300 ms scale pulse
 * until it passes the message's giftNum. Each step refreshes updateTime, and the last step sets
 * comboAnimationOver, so code holding the message can follow the combo's progress.
 */
package me.peltazo.app.view.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import app.util.RtlHelper
import com.facebook.drawee.view.SimpleDraweeView
import ui.listeners.AnimationListenerAdapter
import me.peltazo.app.R
import me.peltazo.app.view.base.BaseConstraintLayout
import me.peltazo.app.view.skin.SkinTextView
import me.peltazo.app.view.skin.SkinView
import app.gift.anim.GiftAnimManager
import app.gift.anim.GiftAnimMessage

@SuppressLint("ViewConstructor")
open class GiftView constructor(context: Context) : BaseConstraintLayout(context) {

    /**
     * The child views are found in setupAttributes and may be null; bindMessage skips any that are
     * missing.
     */
    private var bgView: SkinView? = null

    private var nameView: SkinTextView? = null

    private var titleView: SkinTextView? = null

    private var iconView: SimpleDraweeView? = null

    private var numView: MagicTextView? = null

    fun bindMessage(message: GiftAnimMessage, listener: GiftAnimManager.GiftImageLoader) {
        bgView?.also {
            it.scaleX = RtlHelper.getLayoutDirection()
            it.setBackground(if (message.vip) "bg_gift_vip" else "bg_gift_normal")
        }
        nameView?.also {
            it.text = message.sendUsername
            it.setTextColor(if (message.vip) "color_private_chat_activity_gift_vip_username" else "color_white")
        }
        titleView?.also {
            it.text = it.context.getString(R.string.text_send_in_room, message.giftName)
            it.setTextColor(if (message.vip) "color_private_chat_activity_gift_vip_username" else "color_white")
        }
        // The caller's loader fetches the icon at 44 by 44.
        iconView?.also { listener.loadImage(it, message.giftUrl, 44, 44) }
        numView?.also {
            // The tag holds the current combo count as an Int, starting at 1; animateNumber
            // increments it after each pulse.
            it.tag = 1
        }
        message.updateTime = System.currentTimeMillis()
        // The message stays on this view as its tag; animateNumber reads it back to get giftNum
        // and to update its timestamps.
        tag = message

        val anim = AnimationUtils.loadAnimation(context, R.anim.anin_gift_show)
        anim.setAnimationListener(object : AnimationListenerAdapter() {

            override fun onAnimationEnd(animation: Animation) {
                iconView?.also {
                    it.visibility = VISIBLE
                }
                numView?.also {
                    it.visibility = VISIBLE
                    // Shows the count stored in the tag, which is 1 at this point.
                    it.text = context.getString(R.string.text_combo_gift, it.tag)
                    animateNumber(it)
                }
            }
        })
        this.startAnimation(anim)
    }

    fun animateNumber(giftNumTV: MagicTextView) {
        // Cancels any view Animation still on the counter before the property animators start.
        giftNumTV.clearAnimation()
        // Shrinks the counter from full size to 0.6 with an overshoot over 300 ms; the end of each
        // pulse drives the next count.
        val sx = ObjectAnimator.ofFloat(giftNumTV, "scaleX", 1.0f, 0.6f)
        val sy = ObjectAnimator.ofFloat(giftNumTV, "scaleY", 1.0f, 0.6f)
        val sanim = AnimatorSet()
        sanim.setDuration(300)
        sanim.setInterpolator(OvershootInterpolator())
        sanim.playTogether(sx, sy)
        sanim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val dc = this@GiftView.tag as GiftAnimMessage
                dc.updateTime = System.currentTimeMillis()
                // Example with giftNum 3: the count shows 1, and pulse ends then show 2 and 3,
                // each pulsed again; the next end gives 4, which is above 3, so the combo is
                // marked over after three pulses. A giftNum of 0 or 1 ends after a single pulse.
                val num = giftNumTV.tag as Int + 1
                giftNumTV.tag = num
                if (num <= dc.giftNum) {
                    giftNumTV.text = context.getString(R.string.text_combo_gift, num.toString())
                    this@GiftView.animateNumber(giftNumTV)
                } else {
                    dc.comboAnimationOver = true
                }
                this@GiftView.tag = dc
            }
        })
        sanim.start()
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        this.view
        // Finds the children in view_gift_layout, the layout returned by getLayoutResource.
        bgView = findViewById(R.id.svBg)
        nameView = findViewById(R.id.stvUserName)
        titleView = findViewById(R.id.stvTitle)
        iconView = findViewById(R.id.sivGiftIcon)
        numView = findViewById(R.id.mtvGiftNum)
    }

    override fun getTTag(): String = TAG

    override fun getLayoutResource(): Int = R.layout.view_gift_layout

    companion object {
        private const val TAG = "GiftView"
    }
}
