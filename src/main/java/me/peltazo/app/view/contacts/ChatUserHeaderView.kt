package me.peltazo.app.view.contacts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import me.peltazo.app.R
import me.peltazo.app.databinding.ItemChatUserBinding
import me.peltazo.app.db.model.DbChatUser

/**
 * A fixed row above the chat list (notifications, customer service, strangers). It shows its
 * DbChatUser with the same layout as the list rows.
 */
class ChatUserHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: ItemChatUserBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_chat_user, this, true)

    /** The avatar icon of the row. */
    val mIconIV: ImageView?
        get() = binding.avatarView

    fun setChatUser(chatUser: DbChatUser?) {
        // variable 16 (item) of item_chat_user
        binding.setVariable(16, chatUser)
        binding.executePendingBindings()
    }

    /** Stops listening to the shown user. */
    fun release() {
        binding.unbind()
    }
}
