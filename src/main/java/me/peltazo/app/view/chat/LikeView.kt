/*
 * Shows a like toggle icon in the chat menu for the room's called user. bindRoomInfo stores the
 * room and picks the selected or unselected icon from calledUser.hasChatGood. Each debounced click
 * then calls cancelLike or addLike depending on that flag. Both requests subscribe on IoScheduler
 * and pass through RxSchedulers' transformer, and only onSuccess flips hasChatGood and swaps the
 * icon, so a failed request leaves both unchanged. bindRoomInfo must run before any click, because
 * the handlers dereference roomInfo with !!.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.util.RtlHelper
import ui.listeners.DebouncedClickListener
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.view.skin.SkinImageview
import chatview.ChatView
import chatview.RoomInfoBindable

class LikeView(context: Context, attrs: AttributeSet?) : SkinImageview(context, attrs), ChatView, RoomInfoBindable {

    private var roomInfo: BaseRoomInfo? = null

    init {
        setBackground("bg_chat_menu")

        // scaleX takes the value RtlHelper returns, so a negative value mirrors the icon
        // horizontally.
        scaleX = RtlHelper.getLayoutDirection()

        setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The flag is read at click time, so it reflects the last successful request or
                // the last bind.
                if (roomInfo!!.calledUser!!.hasChatGood) {
                    cancelLike()
                } else {
                    addLike()
                }
            }
        })
    }

    private fun cancelLike() {
        ApiClient.apiService.cancelLike(roomInfo!!.calledUser!!.userId!!, roomInfo!!.roomNumber!!)
                .subscribeOn(IoScheduler.scheduler)
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<Any?>(context) {
            override fun onSuccess(t: Any?) {
                // This writes to the same BaseRoomInfo object that was passed to bindRoomInfo, so
                // other holders of that object see the new state.
                roomInfo!!.calledUser!!.hasChatGood = false
                setImageResource("ic_chat_like_unselected")
            }
        })
    }

    private fun addLike() {
        ApiClient.apiService.addLike(roomInfo!!.calledUser!!.userId!!, roomInfo!!.roomNumber!!)
                .subscribeOn(IoScheduler.scheduler)
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<Any?>(context) {
            override fun onSuccess(t: Any?) {
                roomInfo!!.calledUser!!.hasChatGood = true
                setImageResource("ic_chat_like_selected")
            }
        })
    }

    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo

        val hasChatGood = roomInfo.calledUser!!.hasChatGood
        setImageResource(
            if (hasChatGood)
                "ic_chat_like_selected"
            else
                "ic_chat_like_unselected"
        )
    }

    override fun getType(): ChatViewType = ChatViewType.LIKE

    override fun hide() {
        visibility = GONE
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun release() {
    }
}
