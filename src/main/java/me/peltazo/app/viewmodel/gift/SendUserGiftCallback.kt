/*
 * Handles the result of a one-to-one gift send. A 4001 error starts InsufficientCoinActivity, and
 * any other error gets the base handling. On success it forwards the server-built IM message,
 * refreshes the diamond count and logs a success event carrying the gift id.
 */
package me.peltazo.app.viewmodel.gift

import android.content.Context
import app.account.AccountManager
import app.analytics.EventManager
import app.im.IMManager
import app.network.ProgressSubscriber
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.gift.SendGiftResult
import me.peltazo.app.bean.user.BaseUser
import me.peltazo.app.ui.activity.pay.InsufficientCoinActivity

class SendUserGiftCallback(context: Context, val giftId: String, val user: BaseUser) : ProgressSubscriber<SendGiftResult>(context) {

    override fun showErrorToast(t: ResponseException) {
        if (t.code == 4001) {
            // 金币不足。打开充值弹窗充值
            InsufficientCoinActivity.start("4")
        } else {
            super.showErrorToast(t)
        }
    }

    override fun onSuccess(t: SendGiftResult) {
        // 接口已经封装好了IM消息，前端直接透传即可
        val message = t.message
        // The message is sent only when the response carries one, after its sender avatar and name
        // are overwritten from the callback's user.
        if (message != null) {
            message.sendUserAvatar = user.avatar
            message.sendUsername = user.username
            IMManager.sendMessage(message)
        }

        val diamond = t.currentDiamond
        if (diamond?.isNotEmpty() == true) {
            // 更新本地钻石数量
            AccountManager.updateDiamond(diamond)
        }
        EventManager.logByType(eventName = "chat_gift_success", extraData = giftId)
    }
}
