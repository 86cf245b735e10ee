/*
 * Groups regular coin SKUs with an optional first-reward SKU, the VIP SKU and VIP diamond giveaway
 * info; any part may be null.
 */
package me.peltazo.app.bean.pay

class CoinSkuList {

    /**
     * 普通金币SKU列表
     */
    var skuList: MutableList<CoinSku>? = null

    /**
     * 首次奖励SKU
     */
    var firstRewardSku: CoinSku? = null

    /**
     * VIP金币SKU
     */
    var vipSku: CoinSku? = null

    /**
     * vip vn币赠送信息
     */
    var giveInfo: VipDiamondInfo? = null

    override fun toString(): String {
        return "CoinSkuList(skuList=$skuList, firstRewardSku=$firstRewardSku, vipSku=$vipSku, giveInfo=$giveInfo)"
    }


}
