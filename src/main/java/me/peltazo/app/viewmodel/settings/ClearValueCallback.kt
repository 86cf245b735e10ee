/*
 * SettingsViewModel.logout uses this subscriber. On success it discards the response and sets
 * logoutResult to null; the emission alone signals that logout completed.
 */
package me.peltazo.app.viewmodel.settings

import android.content.Context
import app.network.ProgressSubscriber

/**
 * ============================================================================
 * 【登出成功回调 - ClearValueCallback】
 * ============================================================================
 *
 * 成功后 logoutResult.setValue(null) 通知页面。
 */
class ClearValueCallback(
        context: Context?,
        private val model: SettingsViewModel
) : ProgressSubscriber<Any?>(context) {

    override fun onSuccess(t: Any?) {
        model.logoutResult.setValue(null)
    }
}
