/*
 * Shows a close button in the chat screen that opens a confirmation dialog after a debounced
 * click. On confirm, the dialog action shows a toast, records an event and sends an action for the
 * room number stored by bindRoomInfo. The dialog is kept for reuse until release dismisses it and
 * drops the reference.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.call.CallEventManager
import app.util.AppContextHolder
import app.util.DialogFactory
import dialog.TipDialog
import me.peltazo.app.R
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.view.skin.SkinImageview
import chatview.ChatView
import chatview.ExitHost
import room.RtmRoomManager
import ui.listeners.DebouncedClickListener

/**
 * 退出房间
 */
class ExitView : SkinImageview, ChatView, ExitHost {
    private var roomInfo: BaseRoomInfo? = null
    private var confirmDialog: TipDialog? = null

    override fun getType(): ChatViewType =
        ChatViewType.EXIT

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    /**
     * Runs for every instance after the super constructor, so the background, icon and click
     * listener are always set.
     */
    init {
        setBackground("bg_chat_menu")
        setImageResource("ic_chat_close")
        setOnClickListener(object :DebouncedClickListener(){
            override fun onDebouncedClick(v: View) {
                showExitDialog()
            }
        })
    }

    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
    }

    override fun hide() {
        visibility = GONE
    }

    private fun showExitDialog() {
        if (confirmDialog == null) {
            confirmDialog = DialogFactory.createConfirmDialog(
                context,
                context.getString(R.string.common_tips),
                context.getString(R.string.room_hint_close_room),
                context.getString(R.string.common_exit),
                { _ ->
                    AppContextHolder.showToast(R.string.room_toast_call_ended)
                    // Both non-null assertions throw if bindRoomInfo was never called or the room
                    // number is null, so room info must be bound before a confirm.
                    CallEventManager.recordEvent(roomInfo!!.roomNumber!!, 305)
                    RtmRoomManager.performAction(roomInfo!!.roomNumber!!, "active")
                }
            )
        } else {
            confirmDialog?.show()
        }
    }

    override fun show() {
        visibility = VISIBLE
    }

    /**
     * Clearing the field after dismissing means the next click creates a fresh dialog.
     */
    override fun release() {
        confirmDialog?.dismiss()
        confirmDialog = null
    }
}
