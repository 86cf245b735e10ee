/*
 * Sends a registration request built from an id token and the fields of an AuthUser, and reports
 * completion through resultLiveData. The request passes through the IO and scheduler transformers
 * and is consumed by RegisterCallback. When the response carries a current user, the callback logs
 * a success event, stores the account through saveLoginResult, and then posts null to the
 * LiveData. When the user is missing, it reports an event and shows a failure toast instead, and
 * the LiveData is left untouched. Error responses also log a failure event.
 */
package me.peltazo.app.viewmodel.login

import app.account.AccountManager
import app.analytics.EventManager
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.solrinix.aar.auth.base.AuthUser
import me.peltazo.app.R
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.login.LoginResult
import me.peltazo.app.viewmodel.base.BaseViewModel
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.AppPreferences
import app.util.AppContextHolder as Toaster

/**
 * 注册ViewModel
 */
class RegisterViewModel : BaseViewModel() {
    /**
     * Carries no payload: observers react to the null emission, which only happens after a
     * successful registration has been saved.
     */
    private val resultLiveData = MutableLiveData<Any?>()

    override fun getTag() = "RegisterViewModel"

    fun getResultLiveData() = resultLiveData

    // 使用第三方登录返回的idToken注册
    fun register(
        context: Context,
        idToken: String,
        user: AuthUser
    ) {
        // username, gender and birthday are force-unwrapped, so a null in any of them throws here
        // before any request is sent.
        ApiClient.getApiService().register(
            idToken = idToken,
            avatar = user.a(),
            username = user.d()!!,
            gender = user.c()!!,
            birthday = user.b()!!
        )
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.instance.schedulersTransformer())
            .subscribe(RegisterCallback(context, this))
    }

    private class RegisterCallback(
        context: Context, private val model: RegisterViewModel
    ) : ProgressSubscriber<LoginResult>(context) {
        override fun onSuccess(result: LoginResult) {
            if (result.currentUser != null) {
                // 获取用户信息，完成登录
                EventManager.logByTypes(
                    loggerTypes = listOf(3, 5),
                    eventName = "register_success"
                )
                model.saveLoginResult(result)
                // Posted after saveLoginResult, so observers already find the new account stored
                // when they react.
                model.resultLiveData.setValue(null)
            } else {
                val errMsg = "register failed -> user is null"
                model.reportEvent(errMsg, "4005")
                Toaster.show(R.string.login_fail)
            }
        }

        override fun showErrorToast(throwable: ResponseException) {
            super.showErrorToast(throwable)
            // Trace: a response code of 90002 is logged with value "0", and any other code is
            // logged with "1".
            val code = if (throwable.code == 90002) "0" else "1"
            EventManager.logEvent(
                eventName = "register_fail",
                eventValue = code
            )
        }
    }

    /**
     * Called only from onSuccess after currentUser has been checked non-null, so the let block
     * always runs there. The expired-login flag and the shared user serial are reset before the
     * account is saved.
     */
    private fun saveLoginResult(result: LoginResult) {
        AccountManager.setLoginExpiredShown(false)
        AppPreferences.setSharedUserSerial("")
        result.currentUser?.let {
            AccountManager.saveAccount(it, true)
        }
    }

    companion object
}
