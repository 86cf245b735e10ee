/*
 * On success, this subscriber for the bound-accounts request publishes bindList into the model's
 * accountList. On error, it runs the parent's toast handling and then the model's handleError.
 */
package me.peltazo.app.viewmodel.settings

import android.content.Context
import app.network.ProgressSubscriber
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.settings.ConnectAccountList

/**
 * ============================================================================
 * 【获取已绑定账号列表成功回调 - BindListCallback】
 * ============================================================================
 *
 * 成功后把 bindList 投递到 model.accountList；
 * 失败时除父类处理外，还调用 model.handleError()。
 */
class BindListCallback(
        context: Context?,
        private val model: SettingsViewModel
) : ProgressSubscriber<ConnectAccountList>(context) {

    /**
     * Order matters: the parent's handling runs before handleError, so each failure reaches both.
     */
    override fun showErrorToast(throwable: ResponseException) {
        super.showErrorToast(throwable)
        model.handleError(throwable)
    }

    override fun onSuccess(list: ConnectAccountList) {
        model.accountList.setValue(list.bindList)
    }
}
