package me.peltazo.app.viewmodel.sayhi

import android.content.Context
import app.im.IMManager
import app.network.ProgressSubscriber
import app.prefs.AppPreferences
import me.peltazo.app.bean.sayhi.SayHiResult
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.ui.activity.message.TextChatActivity

/**
 * ============================================================================
 * 【"Say Hi" 单用户打招呼 结果回调】
 * ============================================================================
 *
 * 由 SayHiViewModel.sayHi() 创建。
 *
 * 结果中带有消息时：
 *   1. 将目标用户的 username/avatar 与 receiptState/stranger 补齐到消息对象；
 *   2. 将目标用户标记为非陌生人、已打过招呼；
 *   3. 保存该用户的机器人消息时间间隔（intervalList）；
 *   4. 若 action == "active" 且 context 不为空，投递消息并在完成后打开 TextChatActivity；
 *   5. actionResult 置为 action。
 *
 *   context (Context?) - 用于打开 TextChatActivity。
 *   item (UserDetail) - 本次问候的目标用户详情。
 *   action (String?) - 动作类型，"active" 时打开聊天页面。
 *   model (SayHiViewModel) - 父 ViewModel。
 */
class SayHiResultCallback(
        private val context: Context?,
        private val item: UserDetail,
        private val action: String?,
        private val model: SayHiViewModel
) : ProgressSubscriber<SayHiResult?>(context) {

    /**
     * A null result or missing message returns before actionResult is set, so observers get no
     * signal and item is left unmarked.
     */
    override fun onSuccess(result: SayHiResult?) {
        if (result == null) return
        val message = result.message ?: return

        // 补齐用户信息（value 均来自 item，即本次问候的目标用户详情）
        message.sendUsername = item.username
        message.sendUserAvatar = item.avatar

        // 标记回执状态，并且不再视为陌生人
        message.receiptState = DbMessage.READ
        message.isStranger = false

        // 标记该目标用户为非陌生人、已打过招呼
        item.isStranger = false
        item.isSayHi = true

        // 保存该目标用户的机器人消息时间间隔
        result.getIntervalList()?.let { intervals ->
            AppPreferences.setRobotMessageInterval(item.userId!!, intervals)
        }

        // "active" 动作：消息投递后进入文字聊天页面
        if (action == "active" && context != null) {
            // The message is dispatched only on this branch; otherwise it is filled in but not
            // sent from here. The chat page opens from the completion block, after dispatch.
            IMManager.dispatchMessage(message, false) {
                TextChatActivity.start2(context, item.createTextChatUser(3), "3")
            }
        }

        // 通知动作完成，并带上动作类型
        model.actionResult.setValue(action)
    }
}
