/*
 * Turns a successful provider sign-in into a server login, an account binding or a registration,
 * and reports each outcome to listeners and analytics events. The init block installs the
 * AuthEventCallback that the base class hands to each helper; on success it sends the token to
 * loginWithServer in LOGIN mode or to bindServerToken otherwise. LoginCallback handles the login
 * reply: a known user goes to handleLoginSuccess, while a reply without a user or error code 1000
 * goes to prepareRoute, which either opens a profile screen carrying the token and AuthUser or
 * calls registerWithServer directly. Each server call subscribes on IoScheduler and then applies
 * the shared scheduler transformer.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import app.analytics.EventManager
import app.authcore.AuthEventCallback
import app.log.Logger2
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.util.AppContextHolder
import com.solrinix.aar.auth.base.AuthType
import com.solrinix.aar.auth.base.AuthUser
import me.peltazo.app.R
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.login.LoginResult
import me.peltazo.app.manager.login.AuthMode
import me.peltazo.app.ui.activity.register.BirthdayActivity
import me.peltazo.app.ui.activity.register.GenderActivity

/**
 * 简介: 提供原生登录认证功能
 */
open class FirebaseAuthManager : BaseAuthManager() {

    override val logTag: String
        get() = "FirebaseAuthManager"

    init {
        // Assigned in init, so the callback exists before any auth* method can pass it to a
        // helper.
        callback = object : AuthEventCallback {
            override fun onLog(tag: String, message: String?) {
                Logger2.debug(tag, message)
            }

            override fun onSuccess(activity: Activity?, authType: AuthType,
                                   token: String, otherInfo: AuthUser?) {
                logInfo("onSuccess -> authType($authType)")
                // Drops the held Google or Facebook helper before the server call, so a later
                // activity result makes handleActivityResult return false.
                cancelPendingAuth()
                if (mode == AuthMode.LOGIN) { // 登录认证
                    loginWithServer(authType, token, otherInfo)
                } else { // 绑定账号
                    // Binding sends only the token; otherInfo is not used on this path.
                    bindServerToken(authType, token)
                }
            }

            override fun onCancelled(authType: AuthType) {
                logInfo("onCancelled -> authType($authType)")
                cancelPendingAuth()
                val message = AppContextHolder.getString(R.string.authentication_cancelled_text)
                if (mode == AuthMode.LOGIN) {
                    // Only Google gets its own cancel value (20); every other provider logs 0.
                    val fromType = when (authType) {
                        AuthType.GOOGLE -> "20"
                        else -> "0"
                    }
                    EventManager.logEvent(eventName = "login_fail", eventValue = fromType)
                    listener?.onLoginError(message)
                } else {
                    authCallback?.onError(message)
                }
            }

            override fun onError(authType: AuthType, fromServer: Boolean,
                                 errorCode: Int, errMsg: String?) {
                // Only a CREDENTIAL error whose message contains the invalid SMS code text takes
                // the else branch; any other error, including one with a null or empty message, is
                // reported, cancels the held helpers and notifies the caller.
                if (authType != AuthType.CREDENTIAL ||
                        errMsg.isNullOrEmpty()
                        || !errMsg.contains("The sms verification code used to create the phone auth credential is invalid")) {
                    reportError("authType($authType) errorCode($errorCode) errMsg($errMsg)",
                            "4005")
                    cancelPendingAuth()
                    if (mode == AuthMode.LOGIN) {
                        listener?.onLoginError(errMsg)
                        // Example: a Google error with fromServer false and errorCode 7 logs 25;
                        // the same with errorCode 3 logs 21; with fromServer true the value is 52
                        // whatever the provider.
                        val fromType = if (fromServer) "52"
                        else when (authType) {
                            AuthType.GOOGLE -> {
                                if (errorCode == 7) "25"
                                else "21"
                            }
                            AuthType.FACEBOOK -> "1"
                            else -> "32"
                        }
                        EventManager.logEvent(eventName = "login_fail", eventValue = fromType)
                    } else {
                        // The binding caller gets the generic failure text rather than errMsg.
                        authCallback?.onError(AppContextHolder.getString(R.string.authentication_failed_text))
                    }
                } else {
                    // On this path the helpers are not cancelled and neither listener nor
                    // authCallback is notified; the user sees only a toast, plus login_fail 38 in
                    // LOGIN mode.
                    AppContextHolder.showToast(R.string.authentication_failed_invalid_code)
                    if (mode == AuthMode.LOGIN) {
                        EventManager.logEvent(eventName = "login_fail", eventValue = "38")
                    }
                }
            }
        }
    }

    private fun bindServerToken(authType: AuthType, token: String) {
        // The response body is ignored, so any successful reply counts as bound; this subscriber
        // is built without an activity, unlike the login and register ones.
        ApiClient.getApiService().bindAccount(token)
                .subscribeOn(IoScheduler.get())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<Any?>() {
                    override fun showErrorToast(throwable: ResponseException) {
                        // The toast flag is set to false before the base handler runs, and the
                        // server message is then passed on to authCallback.
                        throwable.setToast(false)
                        super.showErrorToast(throwable)
                        authCallback?.onError(throwable.message)
                    }

                    override fun onSuccess(o: Any?) {
                        // Reports the provider type that started the flow, not anything from the
                        // reply.
                        authCallback?.onSuccess(authType)
                    }
                })
    }

    private fun loginWithServer(authType: AuthType, token: String, otherInfo: AuthUser?) {
        // LoginCallback receives the activity value current at subscribe time.
        ApiClient.getApiService().loginWithIdToken(token)
                .subscribeOn(IoScheduler.get())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(LoginCallback(authType, this, token, otherInfo, activity))
    }

    private fun prepareRoute(authType: AuthType, token: String, otherInfo: AuthUser?) {
        val user: AuthUser
        var intent: Intent? = null
        // The next screen is chosen in order: no otherInfo or an empty b() opens BirthdayActivity,
        // an empty c() opens GenderActivity, and only when both are non-empty is intent left null.
        if (otherInfo == null) {
            user = AuthUser()
            intent = Intent(activity, BirthdayActivity::class.java)
        } else {
            user = otherInfo
            val birthday = otherInfo.b()
            if (birthday.isNullOrEmpty()) { // 账号未设置生日
                intent = Intent(activity, BirthdayActivity::class.java)
            } else {
                val gender = otherInfo.c()
                if (gender.isNullOrEmpty()) { // 账号未设置性别
                    intent = Intent(activity, GenderActivity::class.java)
                }
            }
        }

        val displayName = user.d()
        // A d() value that is null, empty, or not 6 to 19 characters long is replaced by passing a
        // Guest name to h(). Example: Math.random() of 0.25 gives 250000.0 + 1, truncated to
        // 250001, so the name is Guest250001; the number ranges from 1 to 1000000.
        if (displayName.isNullOrEmpty() || user.d()!!.length < 6 || user.d()!!.length >= 20) {
            user.h("Guest" + (Math.random() * 1000000 + 1).toInt())
        }

        if (intent == null) { // 直接为其注册
            // Reached only with an otherInfo whose b() and c() are non-empty, which the !! in
            // registerWithServer depend on.
            registerWithServer(authType, token, user)
        } else {
            // The token and the possibly renamed user travel as intent extras; nothing is sent to
            // the server on this path.
            intent.putExtra("auth_token", token)
            intent.putExtra("auth_user", user)
            activity?.startActivity(intent)
        }
    }

    /**
     * 注册用户
     */
    private fun registerWithServer(authType: AuthType, token: String, user: AuthUser) {
        // On success with a user, handleLoginSuccess runs with isRegister true, so the account is
        // saved as new and the listener gets isNew true.
        ApiClient.getApiService().register(
                token,
                user.a(),
                user.d()!!,
                user.c()!!,
                user.b()!!
        ).subscribeOn(IoScheduler.get())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(object : ProgressSubscriber<LoginResult>(activity) {
                    override fun showErrorToast(throwable: ResponseException) {
                        super.showErrorToast(throwable)
                        listener?.onLoginError(throwable.message)
                        // Error code 90002 logs register_fail 0; any other code logs 1.
                        EventManager.logEvent(eventName = "register_fail",
                                eventValue = if (throwable.code == 90002) {
                                    "0"
                                } else {
                                    "1"
                                })
                    }

                    override fun onSuccess(result: LoginResult) {
                        // register_success is logged before currentUser is checked, so it is
                        // logged even when the reply has no user.
                        EventManager.logByTypes(listOf(3, 5), "register_success")
                        when {
                            result.currentUser != null -> handleLoginSuccess(authType, result, true)
                            else -> {
                                reportError("register failed -> user is null",
                                        "4005")
                                listener?.onLoginError(activity?.getString(R.string.authentication_failed_text))
                            }
                        }
                    }
                })
    }

    /**
     * 登录认证封装，调用与结果通知
     */
    class LoginCallback(private val authType: AuthType,
                        private val manager: FirebaseAuthManager,
                        private val token: String,
                        private val user: AuthUser?,
                        activity: Activity?) : ProgressSubscriber<LoginResult>(activity) {

        /**
         * login_success value by provider: Google 2, Facebook 0, anything else 3; showErrorToast
         * repeats this mapping. As a nested, non-inner class it reaches the manager only through
         * the passed reference.
         */
        override fun onSuccess(result: LoginResult) {
            val fromType = when (authType) {
                AuthType.GOOGLE -> "2"
                AuthType.FACEBOOK -> "0"
                else -> "3"
            }
            EventManager.logByTypes(listOf(3, 5), "login_success", fromType)
            // A reply without a user is treated as an unregistered account and sent to
            // prepareRoute with the original token and provider user.
            if (result.currentUser == null) {
                manager.logInfo("need register")
                manager.prepareRoute(
                        authType,
                        token,
                        user
                )
            } else {
                manager.logInfo("login success -> type($authType)")
                manager.handleLoginSuccess(authType, result, false)
            }
        }

        override fun showErrorToast(throwable: ResponseException) {
            // Code 1000 follows the same path as a reply without a user, including the
            // login_success event, and skips both the base error handler and the login listener.
            if (throwable.code == 1000) { // 需注册
                manager.logInfo("need register")
                val fromType = when (authType) {
                    AuthType.GOOGLE -> "2"
                    AuthType.FACEBOOK -> "0"
                    else -> "3"
                }
                EventManager.logByTypes(listOf(3, 5), "login_success", fromType)
                manager.prepareRoute(
                        authType,
                        token,
                        user
                )
            } else {
                super.showErrorToast(throwable)
                // Example: a Facebook login failing with 90002 logs login_fail 5, and with any
                // other code logs 1; the listener is notified after the event in both cases.
                if (throwable.code == 90002)
                {
                    val fromType = when (authType) {
                        AuthType.GOOGLE -> "25"
                        AuthType.FACEBOOK -> "5"
                        else -> "31"
                    }
                    EventManager.logEvent(eventName = "login_fail", eventValue = fromType)
                } else {
                    val fromType = when (authType) {
                        AuthType.GOOGLE -> "21"
                        AuthType.FACEBOOK -> "1"
                        else -> "32"
                    }
                    EventManager.logEvent(eventName = "login_fail", eventValue = fromType)
                }
                manager.listener?.onLoginError(throwable.message)
            }
        }
    }

    companion object
}
