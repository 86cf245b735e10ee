package me.peltazo.app.viewmodel.sayhi

import android.content.Context
import app.im.IMManager
import app.network.ProgressSubscriber
import app.prefs.AppPreferences
import me.peltazo.app.bean.sayhi.SayHiResultList
import me.peltazo.app.bean.user.BaseUserInfo
import me.peltazo.app.db.model.DbMessage

/**
 * ============================================================================
 * 【"Say Hi" 批量打招呼 结果回调】
 * ============================================================================
 *
 * 由 SayHiViewModel.sayHiToUsers() 创建。
 *
 * 对 userList 中的每个用户：
 *   1. 在 messageList 中找到发给该用户的消息，补齐 username/avatar/receiptState/stranger；
 *   2. 按索引取该用户的机器人消息时间间隔并保存；
 *   3. 通过 IMManager 投递该消息。
 * 全部处理完毕（或结果为空）后 actionResult 置 null，表示本次批量问候结束。
 *
 *   sayHiList (SayHiResultList):
 *       - messageList:      消息列表，按 receiveUserId 与用户匹配；
 *       - sendIntervalList: 时间间隔列表，按索引与 userList 对应。
 *
 *   userList (List<BaseUserInfo>): 本次需要问候的用户列表。
 *
 *   model (SayHiViewModel): 父 ViewModel。
 */
class SayHiBatchCallback(
        context: Context?,
        private val model: SayHiViewModel,
        private val userList: List<BaseUserInfo>
) : ProgressSubscriber<SayHiResultList?>(context) {

    /**
     * A null result still posts null to actionResult, so each successful response gives one
     * completion signal; an empty userList also ends with null.
     */
    override fun onSuccess(sayHiList: SayHiResultList?) {
        if (sayHiList == null) {
            model.actionResult.setValue(null)
            return
        }
        // 时间间隔按索引 i 对应用户，消息按 userId 匹配
        var index = 0
        // index advances for every user, including ones with no matching message, so interval
        // entries follow userList positions. Example: users A, B, C with messages only for A and C
        // means C reads sendIntervalList[2].
        userList.forEach { user ->
            val i = index++
            // 在 messageList 中查找发给该用户的消息
            val message = sayHiList.messageList
                ?.firstOrNull { it.receiveUserId == user.userId }

            // Only the first message per receiver is used. Users without one are skipped and
            // nothing is dispatched for them.
            if (message != null) {
                // 用已知用户信息补齐发送者显示字段
                message.sendUsername = user.username
                message.sendUserAvatar = user.avatar
                message.receiptState = DbMessage.READ
                message.isStranger = false

                // 保存该用户的机器人消息时间间隔
                sayHiList.sendIntervalList?.get(i)?.getIntervalList()?.let { intervals ->
                    AppPreferences.setRobotMessageInterval(user.userId!!, intervals)
                }

                IMManager.dispatchMessage(message, false)
            }
        }
        // 通知批量问候完成（传 null 意为"无单一动作"）
        model.actionResult.setValue(null)
    }
}
