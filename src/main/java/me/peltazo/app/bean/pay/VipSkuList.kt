/*
 * Holds the subscription SKU list together with the user's VIP state, on-hold subscription details
 * and an optional diamond bonus.
 */
package me.peltazo.app.bean.pay

class VipSkuList {
    var subscribeSkuList:List<VipSku>?=null
    var newVip = false
    /**
     * Stays 0 until an expiry time is assigned.
     */
    var vipExpiryTime:Long = 0
    var isSubscriptionOnHold = false
    var handleSubscriptionOnHoldUrl:String?=null
    var subscriptionOnHoldText:String?=null
    var giveInfo:VipDiamondInfo?=null

    override fun toString(): String {
        return "VipSkuList(subscribeSkuList=$subscribeSkuList, newVip=$newVip, vipExpiryTime=$vipExpiryTime, isSubscriptionOnHold=$isSubscriptionOnHold, handleSubscriptionOnHoldUrl=$handleSubscriptionOnHoldUrl, subscriptionOnHoldText=$subscriptionOnHoldText, giveInfo=$giveInfo)"
    }
}
