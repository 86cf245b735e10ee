/*
 * Billing operation held for later: type takes one of the OP_ codes (the default -1 matches
 * neither), extra carries its argument, plus a consumed flag.
 */
package me.peltazo.app.bean.pay

/**
 * IAP挂起的操作
 */
data class PendingBillingOp(
    var type: Int = -1,
    var extra: Any? = null,
    var consumed: Boolean = false
) {
    companion object {
        /**
         * 拉取IAP商品信息
         */
        const val OP_QUERY_PRODUCT_DETAILS = 1

        /**
         * 消耗IAP订单
         */
        const val OP_CONSUME = 2
    }


}
