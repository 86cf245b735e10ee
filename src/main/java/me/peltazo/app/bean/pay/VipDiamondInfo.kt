/*
 * Serializable holder of three nullable diamond counts, all printed by toString.
 */
package me.peltazo.app.bean.pay

import java.io.Serializable

class VipDiamondInfo : Serializable {
    var diamondsCount:String?=null
    var diamonds:String?=null
    var giveCount:String?=null

    override fun toString(): String {
        return "VipDiamondInfo(diamondsCount=$diamondsCount, diamonds=$diamonds, giveCount=$giveCount)"
    }
}
