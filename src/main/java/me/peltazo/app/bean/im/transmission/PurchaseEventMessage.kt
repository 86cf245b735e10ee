/*
 * Wraps an event name and an optional PurchaseEventExtra, and exposes extra's values through
 * getters that never return null.
 */
package me.peltazo.app.bean.im.transmission

class PurchaseEventMessage {
    var extra: PurchaseEventExtra? = null
    var eventName: String? = null


    val currency: String
        get() {
            // Yields an empty string when extra or its currency is null.
            return extra?.currency?:""
        }


    val needLogPurchaseEvent: Boolean
        get() {
            return extra?.needLogPurchaseEvent?:false
        }


    val price: Double
        get() {
            // Falls back to 0.0 when extra, sku or the price is null, so a missing sku reads as a
            // zero-price purchase.
            return extra?.sku?.price?:0.toDouble()
        }

    override fun toString(): String {
        return "PurchaseEventMessage(eventName=$eventName, extra=$extra)"
    }

}
