/*
 * Turns an FCM push message into an Intent for the screen it points at, and starts it. Checks run
 * in a fixed order: first the account, then special targetId values, then profile-type flags, then
 * text messages. The first match wins, and a null intent means nothing is opened.
 */
package app.util

import android.content.Context
import android.content.Intent
import app.account.AccountManager
import me.peltazo.app.bean.push.FCMPushMessage
import me.peltazo.app.bean.user.BaseUser
import me.peltazo.app.bean.user.TextChatUser
import me.peltazo.app.ui.activity.message.CustomerServiceActivity
import me.peltazo.app.ui.activity.message.NotificationActivity
import me.peltazo.app.ui.activity.message.TextChatActivity
import me.peltazo.app.ui.activity.profile.UserProfileActivity

/**
 * 根据FCM推送消息，解析跳转Intent的路由
 */
object PushIntentRouter {

    /**
     * 根据消息, 获取消息跳转的intent
     */
    private fun buildIntent(context: Context, message: FCMPushMessage): Intent? {
        // With no account, no screen is opened for any message.
        if (!AccountManager.hasAccount()) return null

        // These targetId checks run before the type flags, so a message with targetId "0" or
        // "9081" never reaches the profile or chat branches.
        if ("0" == message.targetId) {
            return Intent(context, NotificationActivity::class.java)
        }

        if ("9081" == message.targetId) {
            return Intent(context, CustomerServiceActivity::class.java)
        }

        if (message.isNewFriendMessage
            || message.isInviteOnlineMessage
            || message.isSubscribedUserOnlineMessage
            || message.isUserProfileMessage) {
            // 如果是非文本消息，则目标对象，就传targetId。
            val intent = Intent(context, UserProfileActivity::class.java)
            // For these message types, targetId is passed as the "uid" extra for the profile
            // screen.
            intent.putExtra("uid", message.targetId)
            return intent
        }

        if (message.isTextMessage) {
            val intent = Intent(context, TextChatActivity::class.java)
            // Fills the chat partner from the message: targetId becomes userId, icon becomes
            // avatar, and title becomes username.
            val user: BaseUser = TextChatUser()
            user.userId = message.targetId
            user.avatar = message.icon
            user.username = message.title
            intent.putExtra("from", "4")
            intent.putExtra("text_chat_user", user)
            return intent
        }
        return null
    }

    /**
     * 根据消息，打开某个页面
     */
    fun route(context: Context, pushMessage: FCMPushMessage) {
        val intent = buildIntent(context, pushMessage)
        // Does nothing when buildIntent returns null.
        intent?.let { context.startActivity(it) }
    }
}
