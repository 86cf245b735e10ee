/*
 * Handles type-60 purchase messages. When the parsed payload asks for logging and carries SKU
 * details, it logs either a subscription or a one-off purchase analytics event with the order ID,
 * SKU tag, currency and price. It then posts a RefreshTokenEvent and refreshes the account balance
 * even when parsing or logging was skipped.
 */
package messaging.consumer

import base.BaseConsumer
import app.account.AccountManager
import app.analytics.EventManager
import app.ui.JsonUtils
import org.greenrobot.eventbus.EventBus
import me.peltazo.app.bean.event.RefreshTokenEvent
import me.peltazo.app.bean.im.transmission.PurchaseEventMessage

class PayLogConsumer: BaseConsumer(), MessageConsumer {

    companion object {}

    override fun consume(senderId: String?, json: String?) {
        val payLogMessage = JsonUtils.fromJson(json, PurchaseEventMessage::class.java)
        // Logging needs a parsed message with needLogPurchaseEvent set, plus non-null extra and
        // sku; if any of these is missing, only the analytics step is skipped.
        if (payLogMessage != null && payLogMessage.needLogPurchaseEvent) {
            val extra = payLogMessage.extra
            if (extra != null) {
                val sku = extra.sku
                if (sku != null) {
                    // isSubscribe selects the subscription logger; otherwise the same four values
                    // go to the purchase logger.
                    if (extra.isSubscribe) {
                        EventManager.logSubscriptionAll(
                            sku.orderId, sku.skuTag, payLogMessage.currency, payLogMessage.price
                        )
                    } else {
                        EventManager.logPurchaseAll(
                            sku.orderId, sku.skuTag, payLogMessage.currency, payLogMessage.price
                        )
                    }
                }
            }
        }
        // 刷新token并更新余额
        EventBus.getDefault().post(RefreshTokenEvent())
        AccountManager.refreshBalance()
    }

    override fun type(): List<Any> {
        return arrayListOf(60)
    }

    override fun getConsumerName(): String {
        return "PayLogConsumer"
    }
}
