/*
 * Shows the mask button in the chat menu; a debounced click logs an analytics event and opens
 * MaskDialogFragment with the RtcEngineManager. The engine and the fragment manager arrive through
 * setRtcEngine and attachFragmentManager. Both must be set before the first click, because the
 * handler dereferences them with !!. show and hide only toggle visibility, and release does
 * nothing.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentManager
import ui.listeners.DebouncedClickListener
import rtc.RtcEngineManager
import me.peltazo.app.ui.fragment.mask.MaskDialogFragment
import me.peltazo.app.view.skin.SkinImageview
import chatview.ChatView
import chatview.RtcEngineAware
import app.analytics.EventManager

class MaskView(context: Context, attrs: AttributeSet?) : SkinImageview(context, attrs), ChatView, RtcEngineAware {

    private var fragmentManager: FragmentManager? = null
    private var rtcEngine: RtcEngineManager? = null

    init {
        setBackground("bg_chat_menu")
        setImageResource("ic_chat_mask")

        setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.logByType(event = "video_mask_button_click")
                MaskDialogFragment(rtcEngine!!).show(fragmentManager!!, "MaskDialogFragment")
            }
        })
    }

    override fun attachFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    override fun getType(): ChatViewType = ChatViewType.MASK

    override fun hide() {
        visibility = GONE
    }

    override fun setRtcEngine(rtcEngine: RtcEngineManager) {
        this.rtcEngine = rtcEngine
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun release() {
    }
}
