/*
 * Report button in the chat menu that opens a report-and-block dialog for the bound room's called
 * user and then logs the click. The dialog needs the room number and the called user, so
 * bindRoomInfo must run before the first tap. Both are read only when tapped, so a rebind changes
 * who gets reported.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.analytics.EventManager
import app.dialog2.ReportAndBlockDialog
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.view.skin.SkinImageview
import chatview.ChatView
import chatview.ReportHost
import ui.listeners.DebouncedClickListener

class ReportView : SkinImageview, ChatView, ReportHost {
    /**
     * Read only on click, and force-unwrapped there together with roomNumber and calledUser.
     */
    private var roomInfo: BaseRoomInfo? = null

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    init {
        setBackground("bg_chat_menu")
        setImageResource("ic_chat_report")
        setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                ReportAndBlockDialog(
                    context,
                    roomInfo!!.roomNumber!!,
                    roomInfo!!.calledUser!!,
                    10
                ).show()
                EventManager.logByType(eventName = "video_report_button_click")
            }
        })
    }

    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
    }

    override fun getType(): ChatViewType = ChatViewType.REPORT

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }

    override fun release() {
    }
}
