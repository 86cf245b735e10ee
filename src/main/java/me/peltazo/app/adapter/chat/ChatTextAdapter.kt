/*
 * Renders a chat list with four row kinds, picking a layout and a holder from each item's type.
 * getItemViewType reports the item's type, or -1 when there is no item, and onCreateViewHolder
 * maps each ChatText constant to its binding and holder; the layoutId argument goes unused. Text
 * rows and friend-request rows attach debounced click handlers once, in init, and these forward
 * the currently bound item to the optional listener. The two remote-translation rows fill their
 * text from the user's name in bind.
 */
package me.peltazo.app.adapter.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.util.AppContextHolder
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.chat.text.ChatText
import me.peltazo.app.databinding.ItemChatFriendRequestBinding
import me.peltazo.app.databinding.ItemChatTextBinding
import me.peltazo.app.databinding.ItemRemoteCloseTranslationBinding
import me.peltazo.app.databinding.ItemRemoteOpenTranslationBinding
import ui.listeners.DebouncedClickListener

class ChatTextAdapter : BaseAdapter<ChatText>() {

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    var listener: OnChatTextActionListener? = null

    /**
     * Same effect as assigning listener directly.
     */
    fun setOnChatTextActionListener(listener: OnChatTextActionListener) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.type ?: -1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
        layoutId: Int
    ): BaseAdapter<ChatText>.ViewHolder {
        // Any type without a branch, including -1 for a missing item, ends in a
        // NullPointerException.
        return when (viewType) {
            ChatText.TEXT -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_chat_text,
                    parent,
                    false
                ) as ItemChatTextBinding
                TextViewHolder(binding)
            }
            ChatText.FRIEND_REQUEST -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_chat_friend_request,
                    parent,
                    false
                ) as ItemChatFriendRequestBinding
                FriendRequestViewHolder(binding)
            }
            ChatText.REMOTE_OPEN_TRANSLATION -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_remote_open_translation,
                    parent,
                    false
                ) as ItemRemoteOpenTranslationBinding
                RemoteOpenViewHolder(binding)
            }
            ChatText.REMOTE_CLOSE_TRANSLATION -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_remote_close_translation,
                    parent,
                    false
                ) as ItemRemoteCloseTranslationBinding
                RemoteCloseViewHolder(binding)
            }
            else -> throw NullPointerException()
        }
    }

    private inner class TextViewHolder(binding: ItemChatTextBinding) : BaseAdapter<ChatText>.ViewHolder(binding) {

        init {
            // Set once per holder; getData() is read at click time, so a recycled holder reports
            // the item it holds now, and the !! assumes the holder has been bound.
            binding.rootLayout.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    this@ChatTextAdapter.listener?.onTextClick(this@TextViewHolder.getData()!!)
                }
            })
        }
    }

    private inner class FriendRequestViewHolder(binding: ItemChatFriendRequestBinding) : BaseAdapter<ChatText>.ViewHolder(binding) {

        init {
            // Tapping the avatar sends onAcceptRequest and tapping the status icon sends
            // onRejectRequest, both with the bound item.
            binding.avatarView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    this@ChatTextAdapter.listener?.onAcceptRequest(this@FriendRequestViewHolder.getData()!!)
                }
            })
            binding.statusIcon.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    this@ChatTextAdapter.listener?.onRejectRequest(this@FriendRequestViewHolder.getData()!!)
                }
            })
        }
    }

    private inner class RemoteOpenViewHolder(binding: ItemRemoteOpenTranslationBinding) : BaseAdapter<ChatText>.ViewHolder(binding) {

        override fun bind(position: Int, chatText: ChatText?) {
            super.bind(position, chatText)
            // With no item the base bind still runs, but the text keeps its previous value.
            val chatText = chatText ?: return
            val binding = getBinding() as ItemRemoteOpenTranslationBinding
            // The string resource is formatted with the item's user name as its argument.
            binding.textView.text = AppContextHolder.formatString(R.string.remote_open_translation, chatText.user.username)
        }
    }

    private inner class RemoteCloseViewHolder(binding: ItemRemoteCloseTranslationBinding) : BaseAdapter<ChatText>.ViewHolder(binding) {

        override fun bind(position: Int, chatText: ChatText?) {
            super.bind(position, chatText)
            val chatText = chatText ?: return
            val binding = getBinding() as ItemRemoteCloseTranslationBinding
            // Same pattern as the open row, but it writes to translationText.
            binding.translationText.text = AppContextHolder.formatString(R.string.remote_close_translation, chatText.user.username)
        }
    }

    /**
     * Each callback receives the ChatText bound to the tapped row; the holders above decide which
     * view triggers which call.
     */
    interface OnChatTextActionListener {
        fun onTextClick(text: ChatText)
        fun onAcceptRequest(text: ChatText)
        fun onRejectRequest(text: ChatText)
    }
}
