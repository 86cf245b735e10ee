/*
 * Gift button for the chat menu: shows an SVGA icon loaded from assets and, on tap, opens
 * GiftDialogFragment for the bound room's called user. Two things must come from outside before a
 * tap works: the room from bindRoomInfo and a FragmentManager from attachFragmentManager. Both are
 * force-unwrapped at click time. release stops the icon animation.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentManager
import app.analytics.EventManager
import app.svga.SvgaLoadListener
import app.svga.SvgaManager
import app.ui.ResourceUtils
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import me.peltazo.app.R
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.ui.fragment.gift.GiftDialogFragment
import me.peltazo.app.view.skin.SkinConstraintLayout
import chatview.ChatView
import chatview.SendGiftHost
import com.opensource.svgaplayer.SVGADrawable
import ui.listeners.DebouncedClickListener

class SendGiftView : SkinConstraintLayout, ChatView, SendGiftHost {
    private var roomInfo: BaseRoomInfo? = null
    private var fragmentManager: FragmentManager? = null
    private var giftView: SVGAImageView? = null
    /**
     * True once the asset has loaded, letting loadGiftAnimation restart the existing drawable
     * instead of loading again; an error sets it back to false so the next call retries.
     */
    private var giftLoaded = false

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    override fun getLayoutResource(): Int = R.layout.view_chat_gift

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.setupAttributes(context, attrs, defStyleAttr)
        // Looked up under view; if the id is absent this stays null and the animation calls do
        // nothing.
        giftView = view?.findViewById(R.id.mii_send_gift)
        //加载礼物图标动画
        loadGiftAnimation()
        //设置点击事件
        setOnClickListener(object : DebouncedClickListener() {
            // The room number is passed as it is, while calledUser must be non-null.
            override fun onDebouncedClick(v: View) {
                GiftDialogFragment.newInstance(
                    roomInfo!!.roomNumber,
                    roomInfo!!.calledUser!!
                ).show(fragmentManager!!, "GiftDialogFragment")
                EventManager.logByType(eventName = "video_gift_button_click")
            }
        })
    }

    /**
     * Loading is asynchronous: the drawable is set and started only in onSuccess, so the icon
     * stays blank until then, or for good on error.
     */
    private fun loadGiftAnimation() {
        if (giftLoaded) {
            giftView?.startAnimation()
            return
        }
        val path = ResourceUtils.svgaPath("chat_send_gift")
        SvgaManager.playFromAssets(path, object : SvgaLoadListener {
            override fun onSuccess(entity: SVGAVideoEntity) {
                giftLoaded = true
                giftView?.apply {
                    setImageDrawable(SVGADrawable(entity))
                    startAnimation()
                }
            }

            override fun onError(errMsg: String) {
                giftLoaded = false
                logError("load error -> $errMsg")
            }
        })
    }

    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
    }

    /**
     * Kept for the gift dialog; the host must call this before the first tap.
     */
    override fun attachFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    override fun getType(): ChatViewType = ChatViewType.SEND_GIFT

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }

    override fun release() {
        // Stops the icon and clears it; giftLoaded stays true.
        giftView?.stopAnimation(true)
    }
}
