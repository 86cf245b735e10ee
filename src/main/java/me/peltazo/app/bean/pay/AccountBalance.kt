/*
 * Holds the diamond balance as a string; null or empty reads as "0".
 */
package me.peltazo.app.bean.pay

class AccountBalance {

    /**
     * 钻石数量
     */
    var diamond: String? = null
        get() {
            return if (field.isNullOrEmpty()) {
                "0"
            } else {
                field
            }
        }
}
