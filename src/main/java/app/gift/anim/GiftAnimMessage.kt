/*
 * Carries one gift event: sendUid and giftId decide which shown view it merges into, giftNum grows
 * on each merge, and updateTime feeds the four-second expiry check.
 */
package app.gift.anim

class GiftAnimMessage(val sendUid: String, val sendUsername: String, val vip: Boolean,
                      val giftId: String?, val giftName: String, val giftUrl: String, var giftNum: Int) {
    var updateTime: Long = 0L
    var comboAnimationOver = false


    override fun toString(): String {
        return "GiftAnimMessage(sendUid='$sendUid', sendUsername='$sendUsername', vip=$vip, giftId=$giftId, giftName='$giftName', giftUrl='$giftUrl', giftNum=$giftNum, isComboAnimationOver=$comboAnimationOver, updateTime=$updateTime)"
    }
}
