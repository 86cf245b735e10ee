/*
 * Holds one coin-ledger entry and derives display values from it: a signed amount, a color
 * resource name, a smart-formatted date and a localized balance line.
 */
package me.peltazo.app.bean.record

import me.peltazo.app.R
import me.peltazo.app.utils.DateUtil
import app.util.AppContextHolder

class CoinRecord {
    var id: String? = null
    private var amount: String? = null
    /**
     * Only 20 marks a decrease, e.g. amount 50 then shows as -50; the default 0 or any other value
     * shows +50.
     */
    private var direction= 0
    var remark: String? = null
    var createdTime:Long = 0L
    private var currentAmount: String? = null
    var type: String? = null
    private val isDecrease: Boolean
        private get() = direction == 20

    val amountColor: String
        get() =if (isDecrease) "color_coin_history_fragment_decrease" else "color_coin_history_fragment_increase"

    val formatAmount: String
        get() = if (isDecrease) "-$amount" else "+$amount"

    val formatDate: String?
        get() = DateUtil.formatSmartTime(createdTime)

    val balance: String
        get() =AppContextHolder.getString(R.string.balance_format, currentAmount)

    override fun toString(): String {
        return "CoinRecord(id=$id, amount=$amount, direction=$direction, remark=$remark, createdTime=$createdTime, currentAmount=$currentAmount, type=$type)"
    }
}
