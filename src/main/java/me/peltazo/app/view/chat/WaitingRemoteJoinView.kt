/*
 * Single-line, centred white text view that says the called user has not joined yet and shows
 * their username once the room is bound; show and hide switch between VISIBLE and GONE.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import me.peltazo.app.R
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.view.skin.SkinTextView
import chatview.ChatView
import chatview.WaitingJoinHost

/**
 * 等待远端主播加入房间
 */
class WaitingRemoteJoinView(context: Context, set: AttributeSet?) : SkinTextView(context, set),
    ChatView, WaitingJoinHost {

    private var roomInfo: BaseRoomInfo? = null

    init {
        // One line that is ellipsized at the end, so a long username never wraps.
        textSize = 16f
        setTextColor("color_white")
        maxLines = 1
        gravity = Gravity.CENTER_HORIZONTAL
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
        // Needs a bound room with a calledUser; if either is null, this line throws.
        text = context.getString(R.string.text_waiting_remote_join, this.roomInfo!!.calledUser!!.username)
    }

    override fun getType(): ChatViewType {
        return ChatViewType.WAITING_REMOTE_JOIN
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun hide() {
        visibility = GONE
    }

    override fun release() {
        // nothing
    }
    
}
