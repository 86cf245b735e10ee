package me.peltazo.app.bean.pay

/**
 * 消耗IAP数据
 */
data class ConsumeData(var productType: String, var purchaseToken: String)
