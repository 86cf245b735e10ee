/*
 * Hosts gift animations: a GiftAnimManager uses this layout as its container and Fresco for
 * images. showGift queues each message on that manager, and release hands cleanup to it.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.gift.anim.GiftAnimManager
import app.gift.anim.GiftAnimMessage
import chatview.ChatView
import chatview.GiftHost

class GiftView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs), ChatView, GiftHost {
    private var animManager: GiftAnimManager? = null

    override fun getType(): ChatViewType =
        ChatViewType.GIFT

    init {
        // Set up in init, so the manager exists before any showGift call can arrive.
        setupAnimManager()
    }

    private fun setupAnimManager() {
        animManager = GiftAnimManager(context, FrescoGiftImageLoader()).apply { setContainer(this@GiftView) }
    }

    override fun hide() {
        visibility = GONE
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun showGift(message: GiftAnimMessage) {
        animManager?.enqueue(message)
    }

    override fun release() {
        animManager?.release()
    }
}
