/*
 * Runs the settings screen's server calls: logout, loading bound accounts, sending feedback, and
 * saving the notification switch with its value. Each request goes through the IoScheduler and
 * RxSchedulers transformers to its own subscriber class, which writes back to this model's
 * LiveData. ClearValueCallback fills logoutResult, BindListCallback fills accountList,
 * ClearResultCallback fills clearResult, and SwitchStateCallback fills enabledState and
 * selectedValue. Only the bound-accounts subscription is added to subscriptions.
 */
package me.peltazo.app.viewmodel.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.network.IoScheduler
import app.network.RxSchedulers
import me.peltazo.app.bean.settings.Account
import me.peltazo.app.viewmodel.base.BaseViewModel

/**
 * ============================================================================
 * 【设置页面 ViewModel】
 * ============================================================================
 *
 * 本类是设置页面的业务逻辑，负责：
 *   1. 登出账号；
 *   2. 拉取已绑定账号列表；
 *   3. 提交问题反馈；
 *   4. 保存开关状态与对应数值。
 */
class SettingsViewModel : BaseViewModel() {

    /** 登出完成通知 */
    val logoutResult = MutableLiveData<Any?>()

    /** 已绑定账号列表 */
    val accountList = MutableLiveData<List<Account>?>()

    /** 开关状态，由 SwitchStateCallback 回写 */
    val enabledState = MutableLiveData<Boolean>()

    /** 开关对应的数值，由 SwitchStateCallback 回写 */
    val selectedValue = MutableLiveData<Int>()

    /** 问题反馈提交完成通知 */
    val clearResult = MutableLiveData<Any?>()

    override fun getTag(): String {
        return "SettingsViewModel"
    }

    /**
     * 登出当前账号。
     * 成功后回调中 logoutResult.setValue(null)。
     */
    fun logout(context: Context?) {
        ApiClient.getApiService().logout()
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(ClearValueCallback(context, this))
    }

    /**
     * 拉取已绑定的账号列表。
     *
     * @param context 可为空
     */
    fun loadConnectAccounts(context: Context? = null) {
        // context may be null here; it is passed unchanged to BindListCallback and on to
        // ProgressSubscriber.
        val disposable = ApiClient.getApiService().getConnectAccounts()
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(BindListCallback(context, this))
        disposable?.let { subscriptions.add(it) }
    }

    /**
     * 提交问题反馈（邮箱 + 文字内容）。
     * 成功后回调中 clearResult.setValue(null)。
     */
    fun submitFeedback(context: Context, email: String, content: String) {
        ApiClient.getApiService().submitFeedback(email, content)
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(ClearResultCallback(context, this))
    }

    /**
     * 保存开关状态与对应数值。
     *
     * 参数说明：
     *   enabled  开关状态
     *   value    对应的数值
     * 接口 setRemindSettings 成功后，由回调 SwitchStateCallback 把参数保存到 AccountManager 并通知 UI 更新。
     */
    fun updateNotificationSetting(context: Context, enabled: Boolean, value: Int) {
        // enabled and value are sent to setRemindSettings and also kept by SwitchStateCallback.
        // AccountManager and the LiveData change only after the request succeeds; if it fails,
        // this code leaves the local values as they were.
        ApiClient.getApiService().setRemindSettings(enabled, value)
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(SwitchStateCallback(context, enabled, value, this))
    }

    companion object
}
