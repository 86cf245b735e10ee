/*
 * Observable gift message holding the gift's picture, name, optional SVGA animation URL, count,
 * sender, recipient and acceptance state. create fills it from a Gift and sets type to "gift".
 */
package me.peltazo.app.bean.message

import androidx.databinding.BaseObservable
import me.peltazo.app.bean.gift.Gift
import me.peltazo.app.bean.user.IMUser

class GiftMessage : BaseObservable() {
    var picUrl: String? = null
    var giftName: String? = null
    var svgaUrl: String? = null
    var giftId: String? = null
    var giftAmount: String? = null
        get() = if (field.isNullOrEmpty()) "1" else field
    var giftAccepted = false
    var giftAcceptExpiredTime:Long = 0L
    var fromUser: IMUser? = null
    var toUserId: String? = null
    var type: String? = null

    fun create(gift: Gift, amount: Int, fromUser: IMUser, toUserId: String) {
        this.picUrl = gift.picUrl
        this.giftName = gift.name
        this.giftId = gift.id

        // svgaUrl is set from gifUrl only for SVGA gifts; otherwise it keeps whatever value it
        // already had.
        if (gift.isSVGAGift) svgaUrl = gift.gifUrl
        this.giftAmount = amount.toString()
        this.fromUser = fromUser
        this.toUserId = toUserId
        this.type = "gift"
    }

    override fun toString(): String {
        return "GiftMessage(giftName=$giftName, picUrl=$picUrl, svgaUrl=$svgaUrl, giftId=$giftId, giftAmount=$giftAmount, giftAccepted=$giftAccepted, giftAcceptExpiredTime=$giftAcceptExpiredTime, fromUser=$fromUser, toUserId=$toUserId)"
    }

}
