/*
 * Handles a debounced tap on a message's action control. Users who are not VIP go to the VIP flow.
 * For VIP users, the message gets one of three outcomes: a refresh with a timeout dialog,
 * markMessageRecalled for robot chats, or recallMessage on the view model.
 */
package me.peltazo.app.ui.activity.message

import android.view.View
import app.account.AccountManager
import app.util.DialogFactory
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.db.model.DbMessage

class MessageActionClickListener(
    private val message: DbMessage,
    private val activity: TextChatActivity,
    private val position: Int
) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
        if (AccountManager.isVip()) {
            // Expiry is checked first, so an expired robot message still gets the timeout dialog
            // and is not marked recalled.
            if (message.recallExpired()) {
                val adapter = activity.adapter
                // The position was fixed when the listener was built, and the list may have shrunk
                // since, so it is bounds-checked before the row is refreshed.
                if (adapter != null && position < adapter.getItemCount()) {
                    adapter.notifyItemChanged(position, "recall")
                }

                val message = activity.getString(R.string.text_chat_activity_recall_timeout_tip)
                val cancel = activity.getString(R.string.common_get_it)

                DialogFactory.createConfirmDialog(activity, content = message, positiveButtonText = cancel)
            } else if (message.isRobot) {
                activity.messageViewModel?.markMessageRecalled(message.id!!, activity.getChatUser()!!.userId!!)
            } else {
                activity.messageViewModel?.recallMessage(activity, message.id!!, activity.getChatUser()!!.userId!!)
            }
        } else {
            activity.onVipClick()
        }
    }
}
