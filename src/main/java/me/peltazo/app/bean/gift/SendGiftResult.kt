/*
 * The stored message for a sent gift, with the updated balance.
 */
package me.peltazo.app.bean.gift

import me.peltazo.app.db.model.DbMessage

data class SendGiftResult(
        var message: DbMessage? = null,
        //当前账户钻石余额
        var currentDiamond: String? = null
)
