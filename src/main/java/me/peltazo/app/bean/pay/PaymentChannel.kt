/*
 * One selectable payment channel for a coin SKU: display name and image, channel code, Google
 * product ID, bonus diamonds and billing product details; unlike CoinSku it is not Serializable.
 */
package me.peltazo.app.bean.pay

import com.android.billingclient.api.ProductDetails
import me.peltazo.app.bean.adapter.SelectableItem

class PaymentChannel : SelectableItem() {

    /**
     * 名称
     */
    var name: String? = null

    /**
     * 支付渠道
     */
    var channel: String? = null

    /**
     * 展示图片
     */
    var img: String? = null

    /**
     * google商品ID
     */
    var sku: String? = null

    /**
     * 额外赠送的钻石数量
     */
    var rewardDiamond: Long = 0

    /**
     * IAP商品信息
     */
    var skuDetails: ProductDetails? = null

    override fun toString(): String {
        return "PaymentChannel(name=$name, channel=$channel, img=$img, sku=$sku, rewardDiamond=$rewardDiamond, skuDetails=$skuDetails)"
    }
}
