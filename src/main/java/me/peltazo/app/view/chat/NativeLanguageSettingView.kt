/*
 * Shows the language setting button in the chat menu; a debounced click opens
 * NativeLanguageDialogFragment for the bound room's number. bindRoomInfo and attachFragmentManager
 * must both run before the first click, because the handler dereferences roomInfo, its roomNumber
 * and fragmentManager with !!. show and hide only toggle visibility, and release does nothing.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentManager
import ui.listeners.DebouncedClickListener
import me.peltazo.app.bean.chat.BaseRoomInfo
import me.peltazo.app.ui.fragment.language.NativeLanguageDialogFragment
import me.peltazo.app.view.skin.SkinImageview
import chatview.ChatView
import chatview.RoomInfoAware

class NativeLanguageSettingView(context: Context, attrs: AttributeSet?) : SkinImageview(context, attrs), ChatView, RoomInfoAware {

    private var roomInfo: BaseRoomInfo? = null
    private var fragmentManager: FragmentManager? = null

    init {
        setBackground("bg_chat_menu")
        setImageResource("ic_chat_language_setting")

        setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                NativeLanguageDialogFragment(roomInfo!!.roomNumber!!).show(fragmentManager!!, "NativeLanguageDialogFragment")
            }
        })
    }

    override fun bindRoomInfo(roomInfo: BaseRoomInfo) {
        this.roomInfo = roomInfo
    }

    override fun attachFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    override fun getType(): ChatViewType = ChatViewType.NATIVE_LANGUAGE_SETTING

    override fun hide() {
        visibility = GONE
    }

    override fun show() {
        visibility = VISIBLE
    }

    override fun release() {
    }
}
