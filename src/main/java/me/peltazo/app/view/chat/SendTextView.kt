/*
 * Text chat button: a tap shows a ChatTextDialog whose submitted text is sent as a TextMessage to
 * the bound room's IM channel. The dialog and its submit listener are built on the first tap and
 * reused on later taps. The listener reads roomInfo at submit time, so it follows any rebind.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.account.AccountManager
import app.analytics.EventManager
import app.im.IMManager
import app.util.RtlHelper
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.bean.im.channel.TextMessage
import me.peltazo.app.ui.dialog.chat.ChatTextDialog
import me.peltazo.app.view.skin.SkinImageview
import chatview.ChatView
import chatview.SendTextHost
import ui.listeners.DebouncedClickListener

class SendTextView : SkinImageview, ChatView, SendTextHost {
    private var roomInfo: BaseRoomInfo? = null
    /**
     * Created lazily in showChatDialog and kept for reuse.
     */
    private var chatDialog: ChatTextDialog? = null

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    init {
        setBackground("bg_chat_menu")
        setImageResource("ic_chat_send_text")
        // RtlHelper's value becomes the horizontal scale, so a negative value mirrors the icon.
        scaleX = RtlHelper.getLayoutDirection()

        setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.logByType(eventName = "video_chat_button_click")
                showChatDialog()
            }
        })
    }

    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
    }

    override fun getType(): ChatViewType = ChatViewType.SEND_TEXT

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }

    override fun release() {
    }

    private fun showChatDialog() {
        val dialog = chatDialog
        if (dialog == null) {
            val tmp = ChatTextDialog(context)
            tmp.setListener(object : ChatTextDialog.OnSubmitListener {
                // The sender comes from the current account and must be non-null, as must the room
                // number; the text is passed unchanged.
                override fun onSubmit(text: String) {
                    EventManager.logByType(eventName = "video_chat_send_button_click")
                    val sendUser = AccountManager.buildImUser()!!
                    val textMessage = TextMessage(sendUser, text)
                    IMManager.sendChannelMessage(roomInfo!!.roomNumber!!, textMessage)
                }
            })
            tmp.show()
            chatDialog = tmp
        } else {
            dialog.show()
        }
    }
}
