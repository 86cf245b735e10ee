/*
 * Base payment result whose status is matched exactly against "consumed" and "successful"; null or
 * any other value makes both checks false.
 */
package me.peltazo.app.bean.pay

/**
 * 支付结果
 */
open class GPayResult {

    /**
     * 消耗: consumed
     * 支付: successful
     */
    var status: String? = null
        get() = field

    fun isConsumed() = "consumed" == status

    fun isSuccess() = "successful" == status
}
