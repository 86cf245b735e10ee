/*
 * Subscriber for setRemindSettings that keeps the enabled flag and value it was built with. Once
 * the request succeeds, it writes them to AccountManager and then to the model's enabledState and
 * selectedValue.
 */
package me.peltazo.app.viewmodel.settings

import android.content.Context
import app.account.AccountManager
import app.network.ProgressSubscriber

/**
 * ============================================================================
 * 【保存开关设置成功回调 - SwitchStateCallback】
 * ============================================================================
 *
 * setRemindSettings 接口成功时：
 *   1. AccountManager.updateOnlineNotification(enabled, value) 保存设置；
 *   2. enabledState / selectedValue 通知 UI 更新。
 */
class SwitchStateCallback(
        context: Context,
        private val enabled: Boolean,
        private val value: Int,
        private val model: SettingsViewModel
) : ProgressSubscriber<Any?>(context) {

    override fun onSuccess(t: Any?) {
        // The response body is ignored; the saved values are the ones the caller sent, not
        // anything the server returned.
        AccountManager.updateOnlineNotification(enabled, value)
        model.enabledState.setValue(enabled)
        model.selectedValue.setValue(value)
    }
}
