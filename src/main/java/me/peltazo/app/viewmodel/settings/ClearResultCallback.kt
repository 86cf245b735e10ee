/*
 * SettingsViewModel.submitFeedback uses this subscriber. On success it ignores the response body
 * and posts null to clearResult, so observers react to the emission itself, not its value.
 */
package me.peltazo.app.viewmodel.settings

import android.content.Context
import app.network.ProgressSubscriber

/**
 * ============================================================================
 * 【问题反馈成功回调 - ClearResultCallback】
 * ============================================================================
 *
 * 成功后 model.clearResult.setValue(null) 通知页面。
 */
class ClearResultCallback(
        context: Context,
        private val model: SettingsViewModel
) : ProgressSubscriber<Any?>(context) {

    override fun onSuccess(t: Any?) {
        model.clearResult.setValue(null)
    }
}
