/*
 * VIP subscription payment result adding whether the user became a new VIP, the new expiry
 * timestamp (0 until set) and whether this is a new subscription.
 */
package me.peltazo.app.bean.pay

class GPayVipSubscriptionResult : GPayResult() {

    /**
     * 是否为新VIP
     */
    var newVip: Boolean = false

    /**
     * 到期时间戳
     */
    var newVipExpiryTime: Long = 0

    /**
     * 是否是新的VIP订阅
     */
    var newVipSubscribe: Boolean = false

    override fun toString(): String {
        return "GPayVipSubscriptionResult(newVip=$newVip, newVipExpiryTime=$newVipExpiryTime, newVipSubscribe=$newVipSubscribe)"
    }
}
