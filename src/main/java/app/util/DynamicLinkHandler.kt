package app.util

import android.content.Intent
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import app.log.Logger2
import app.prefs.AppPreferences

/**
 * 动态链接处理器
 */
object DynamicLinkHandler {

    private fun handleDynamicLink(data: PendingDynamicLinkData?) {
        Logger2.info("DynamicLinkUtil", "checkDynamicLink success")
        // 拿到结果后，不再检测动态链接
        // The flag is cleared before the null checks, so an empty result also stops further
        // lookups.
        AppPreferences.setCheckDynamicLink(false)

        if (data == null) {
            Logger2.error("DynamicLinkUtil", "data is null")
            return
        }

        // Get deep link from result (may be null if no link is found)
        val deepLink = data.getLink()
        if (deepLink != null) {
            Logger2.info("DynamicLinkUtil", "deepLink -> $deepLink")
            Logger2.info("DynamicLinkUtil", "path of deepLink -> ${deepLink.path}")

            val dynamicLinkParamChannel = "channel"

            // 解析链接里的内容
            deepLink.getQueryParameter(dynamicLinkParamChannel)?.let { channel ->
                if (channel.isNotEmpty()) {
                    Logger2.info("DynamicLinkUtil", "channel of deepLink -> $channel")
                    AppPreferences.setPromotionChannel(channel)
                }
            }

            val dynamicLinkParamSharedUserSerial = "sharedUserSerial"
            // 获取分享者的序列号
            deepLink.getQueryParameter(dynamicLinkParamSharedUserSerial)?.let { sharedUserSerial ->
                if (sharedUserSerial.isNotEmpty()) {
                    Logger2.info("DynamicLinkUtil", "sharedUserSerial of deepLink -> $sharedUserSerial")
                    AppPreferences.setSharedUserSerial(sharedUserSerial)
                }
            }
        } else {
            Logger2.error("DynamicLinkUtil", "deepLink is null")
        }
    }

    private fun handleDynamicLinkError(e: Exception) {
        Logger2.error("DynamicLinkUtil", "getDynamicLink failed -> " + e.message)
        // 默认出错了，就直接设置false
        // Errors clear the flag too, so a failed lookup is not retried on later launches.
        AppPreferences.setCheckDynamicLink(false)
    }

    /**
     * 根据入口，检测动态链接
     */
    fun checkDynamicLink(intent: Intent?) {
        if (intent == null) return

        // Lookups run only while the flag is set. The first success or failure clears it, so this
        // runs until one result arrives.
        if (!AppPreferences.getCheckDynamicLink()) return

        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener { data -> handleDynamicLink(data) }
            .addOnFailureListener { e -> handleDynamicLinkError(e) }
    }
}
