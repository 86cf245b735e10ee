/*
 * Handles the result of a room gift send. A 4001 error starts InsufficientCoinActivity instead of
 * the base error handling. A success broadcasts a GiftMessage into the room's channel and
 * refreshes the locally stored diamond count from the response.
 */
package me.peltazo.app.viewmodel.gift

import android.content.Context
import app.account.AccountManager
import app.im.IMManager
import app.network.ProgressSubscriber
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.gift.Gift
import me.peltazo.app.bean.gift.SendGiftResult
import me.peltazo.app.bean.message.GiftMessage
import me.peltazo.app.ui.activity.pay.InsufficientCoinActivity

class SendGiftCallback(
    context: Context,
    val roomNumber: String,
    val gift: Gift,
    val count: Int,
    val receiveUsername: String
) : ProgressSubscriber<SendGiftResult>(context) {

    override fun showErrorToast(t: ResponseException) {
        // Only code 4001 is diverted, and the "3" argument differs from the "4" that
        // SendUserGiftCallback passes.
        if (t.code == 4001) {
            // 金币不足。打开充值弹窗充值
            InsufficientCoinActivity.start("3")
        } else {
            super.showErrorToast(t)
        }
    }

    override fun onSuccess(t: SendGiftResult) {
        // 发送礼物消息
        val message = GiftMessage()
        // A null from buildImUser throws here, so no message is sent and the diamond count is not
        // updated.
        message.create(gift, count, AccountManager.buildImUser()!!, receiveUsername)

        IMManager.sendChannelMessage(roomNumber, message)

        val diamond = t.currentDiamond
        if (diamond?.isNotEmpty() == true) {
            // 更新本地钻石数量
            AccountManager.updateDiamond(diamond)
        }

    }

}
