/*
 * One selectable coin purchase option: SKU id, diamond count, price, VIP flag, multiplier and
 * billing product details, plus helpers that pick resource names for its background, icon and
 * price styling from its position or VIP flag.
 */
package me.peltazo.app.bean.pay

import com.android.billingclient.api.ProductDetails
import me.peltazo.app.bean.adapter.SelectableItem
import java.io.Serializable

/**
 * 金币SKU
 */
open class CoinSku : SelectableItem(), Serializable {

    /**
     * 索引
     */
    var index: Int = 0

    /**
     * SKU标识
     */
    var sku: String? = null

    /**
     * 钻石数
     */
    var diamond: String? = null

    /**
     * 价格
     */
    var price: Double = 0.0

    /**
     * 展示价格
     */
    var priceText: String? = null

    /**
     * 是否为VIP
     */
    var subscribe: Boolean = false

    /**
     * IAP商品信息 (not saved with the sku: a recreated screen has none)
     */
    @Transient
    var productDetails: ProductDetails? = null

    /**
     * 钻石倍率
     */
    var ratio: Int = 0

    /**
     * Alternates by list position: positions 0 and 2 give the even background, position 1 the odd
     * one.
     */
    fun getSkuBg(position: Int): String {
        return if (position % 2 == 0) "bg_coin_sku_even" else "bg_coin_sku_odd"
    }

    fun getSkuIcon(): String {
        // Non-VIP icons are numbered from 1, so index 0 maps to ic_sku_1.
        return if (subscribe) "ic_sku_vip" else "ic_sku_${index + 1}"
    }

    fun getPriceBg(): String {
        return if (subscribe) "bg_coin_sku_price_vip" else "bg_coin_sku_price_normal"
    }

    fun getPriceTextColor(): String {
        return if (subscribe) "color_coin_store_activity_price_vip" else "color_coin_store_activity_price_normal"
    }

    override fun toString(): String {
        return "CoinSku(index=$index, sku=$sku, diamond=$diamond, price=$price, priceText=$priceText, subscribe=$subscribe, productDetails=$productDetails, ratio=$ratio)"
    }
}
