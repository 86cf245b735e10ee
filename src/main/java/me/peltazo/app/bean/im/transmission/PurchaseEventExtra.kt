/*
 * Mutable purchase details that start out false or null; PurchaseEventMessage reads the currency,
 * the logging flag and the sku price through null-safe getters.
 */
package me.peltazo.app.bean.im.transmission

import me.peltazo.app.bean.pay.PurchasedSku

class PurchaseEventExtra {
    var isSubscribe = false
    var needLogPurchaseEvent = false
    var currency: String? = null

    var sku: PurchasedSku? = null
    /**
     * Not a data class, so equality is identity, and this hand-written string is the only readable
     * dump.
     */
    override fun toString(): String {
        return "PurchaseEventExtra(isSubscribe=$isSubscribe, needLogPurchaseEvent=$needLogPurchaseEvent, currency=$currency, sku=$sku)"
    }

}
