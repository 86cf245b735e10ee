/*
 * Pairs a coin SKU with the payment channels available for it.
 */
package me.peltazo.app.bean.pay

data class PaymentChannelList(
    var sku: CoinSku? = null,
    var channelSkuList: List<PaymentChannel>? = null
)
