package me.peltazo.app.bean.pay

//用户购买成功的sku
data class PurchasedSku(val orderId:String,val skuTag:String,val price:Double)
