/*
 * Posts and clears the app's status-bar notifications. Each public show method builds an intent to
 * the target screen, wraps it in a PendingIntent and hands it to showNotification. On Android O
 * and later, showNotification registers a high-importance channel and posts through it; on older
 * versions it posts a high-priority notification without a channel. Chat and customer service
 * messages share one channel, system notices use a second, and a third id is only exposed through
 * a getter. Posting with an id that is already shown replaces that notification.
 */
package app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.log.Logger2
import app.util.DeviceInfoHelper as AppInfo
import me.peltazo.app.R
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.ui.activity.message.CustomerServiceActivity
import me.peltazo.app.ui.activity.message.NotificationActivity
import me.peltazo.app.ui.activity.message.TextChatActivity

object NotificationUtil {

    /**
     * Resolved from the app-wide context on each call; when this yields null, the manager calls
     * below are skipped.
     */
    private fun getNotificationManager() = AppContextHolder.context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    private var messageChannelId: String = AppInfo.getPackageName() + "_1"
    private var notificationChannelId: String = AppInfo.getPackageName() + "_2"

    private var serviceChannelId: String = AppInfo.getPackageName() + "_3"

    fun getServiceChannelId(): String {
        return serviceChannelId
    }

    /**
     * 清除所有通知
     */
    fun clearAllNotifications() {
        Logger2.i("NotificationUtil", "clearAllNotifications")
        getNotificationManager()?.cancelAll()
    }

    /**
     * 清除指定id的通知
     */
    fun clearNotificationById(notificationId: Int) {
        // A null tag matches notifications posted with notify(id, notification), which is how
        // every notification here is posted.
        clearNotificationByTag(null, notificationId)
    }

    /**
     * 根據標籤清除通知
     */
    fun clearNotificationByTag(tag: String?, notificationId: Int) {
        Logger2.i("NotificationUtil", "clearNotification -> tag($tag) id($notificationId)")
        getNotificationManager()?.cancel(tag, notificationId)
    }

    // 顯示客服訊息通知
    fun showCustomerServiceNotification(message: String?) {
        val activity = AppContextHolder.context!!
        val clz = CustomerServiceActivity::class.java
        val intent = Intent(activity, clz)
        // The same constant serves as request code and notification id. A new customer service
        // message therefore replaces the previous one, and FLAG_UPDATE_CURRENT refreshes the
        // existing PendingIntent instead of creating another.
        val pendingIntent = PendingIntent.getActivity(
            activity,
            Integer.parseInt("9081"),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        showNotification(
            activity, messageChannelId, "Message",
            Integer.parseInt("9081"), pendingIntent,
            activity.getString(R.string.customer_service), message
        )
    }

    // 顯示一則訊息通知
    fun showMessageNotification(message: DbMessage) {
        val activity = AppContextHolder.context!!
        val clz = TextChatActivity::class.java
        val intent = Intent(activity, clz)
        intent.putExtra("from", "4")
        intent.putExtra("text_chat_user", message.createTextChatUser())
        // The request code comes from the message owner id and the notification id from the sender
        // id, so each sender keeps one notification that newer messages replace. Both ids must be
        // numeric strings that fit an Int, otherwise parseInt throws; a null id throws at the !!.
        val pendingIntent = PendingIntent.getActivity(
             activity,
            Integer.parseInt(message.ownerId!!),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        showNotification(
             activity, messageChannelId, "Message",
            Integer.parseInt(message.sendUserId!!), pendingIntent,
            message.sendUsername, message.parseContent
        )
    }

    // 顯示一則通知
    private fun showNotification(
         activity: Context,  channelId: String,  channelName: String,
         notificationId: Int,  pendingIntent: PendingIntent?,
         title: String?,  text: String?) {
        val iconId = R.drawable.ic_launcher
        // Notification channels exist only from Android O, so older versions take the legacy path,
        // where the channel id and name are not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showChannelNotification(
                activity, channelId, channelName, notificationId,
                pendingIntent, title, text, iconId
            )
        } else {
            showLegacyNotification(
                activity, notificationId, pendingIntent,
                title, text, iconId
            )
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun showChannelNotification(
         activity: Context,  channelId: String?,  channelName: String?,
         notificationId: Int,  pendingIntent: PendingIntent?,
         title: String?,  text: String?,  smallIcon: Int
    ) {
        // The channel is created and registered on every post, before notify, because on O and
        // later a notification needs an existing channel.
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(true) // 設置提示燈
        channel.lightColor = Color.RED // 設置提示燈顏色
        channel.enableVibration(true)
        // Values alternate between pause and vibration durations in milliseconds, starting with a
        // pause.
        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

        // 向系統註冊通道
        val manager = getNotificationManager()
        manager?.createNotificationChannel(channel)

        // 創建一則通知,設置此通知的通道為channelId
        val builder =
            Notification.Builder(activity, channelId)
                .setAutoCancel(true) // 在點擊該通知後自動清除該通知
                .setSmallIcon(smallIcon)
                .setColor(ContextCompat.getColor(activity, R.color._EE233C5C)) // 設置icon背景圓形顏色
                .setContentIntent(pendingIntent)
                .setShowWhen(true) // 顯示通知時間
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(text)

        // 透過系統通知服務發出通知
        manager?.notify(notificationId, builder.build())
    }

    private fun showLegacyNotification(
        activity: Context,
        notificationId: Int,
        pendingIntent: PendingIntent?,
        title: String?,
        text: String?,
        smallIcon: Int
    ) {
        val builder =
            Notification.Builder(activity)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(smallIcon)
                .setColor(ContextCompat.getColor(activity, R.color._EE233C5C))
                .setShowWhen(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setVisibility(Notification.VISIBILITY_PUBLIC)
        getNotificationManager()?.notify(notificationId, builder.build())
    }

    // 顯示系統訊息通知
    fun showSystemNotification(message: String?) {
        val activity = AppContextHolder.context!!
        val clz = NotificationActivity::class.java
        val intent = Intent(activity, clz)
        val pendingIntent = PendingIntent.getActivity(
             activity,
            Integer.parseInt("0"),
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        showNotification(
            activity, notificationChannelId, "Notification",
            Integer.parseInt("0"), pendingIntent,
            activity.getString(R.string.system_notification), message
        )
    }
}
