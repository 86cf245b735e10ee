package me.peltazo.app.bean.pay

/**
 * 支付结果
 */
class GPayCoinPurchaseResult : GPayResult()
