/*
 * Holds the shared state and entry points for starting phone, custom-token, Facebook and Google
 * sign-in flows. Each auth* method first cancels any Google or Facebook helper still held, builds
 * a new helper, attaches a loading AuthDialog built on the current activity, and starts it with
 * the AuthEventCallback held in callback, which FirebaseAuthManager assigns in its init block. The
 * activity field must be set before a flow starts, because each method dereferences it with !!;
 * the resulting exception is caught and reported with report type 4005. Only the Google and
 * Facebook helpers are kept in fields, so handleActivityResult and cancelPendingAuth reach only
 * those two.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import app.account.AccountManager
import app.authcore.AuthEventCallback
import app.dialog.AuthDialog
import app.log.Logger2
import app.prefs.AppPreferences
import app.provider.CustomTokenAuthHelper
import app.provider.FacebookAuthHelper
import app.provider.GoogleAuthHelper
import app.provider.PhoneAuthHelper
import com.google.firebase.auth.PhoneAuthCredential
import com.solrinix.aar.auth.base.AuthType
import me.peltazo.app.R
import me.peltazo.app.bean.login.LoginResult
import me.peltazo.app.manager.login.AuthMode

/**
 * 简介: 提供原生登录认证基础功能
 */
abstract class BaseAuthManager {

    abstract val logTag: String

    var activity: Activity? = null

    /**
     * Decides what the subclass callback does with a provider token: LOGIN signs in with the
     * server, any other value binds the account; it also selects the Google request code.
     */
    var mode = AuthMode.LOGIN

    /**
     * Notified in non-LOGIN mode (binding, or its cancellation or failure); listener is not used
     * there.
     */
    var authCallback: AuthCallback? = null

    /**
     * Receives login outcomes; handleLoginSuccess calls it only after the account has been saved.
     */
    var listener: AuthListener? = null

    /**
     * At most one of these is non-null after authWithGoogle or authWithFacebook, because each
     * start clears both first; handleActivityResult routes by which one is set.
     */
    private var googleAuth: GoogleAuthHelper? = null
    private var facebookAuth: FacebookAuthHelper? = null

    /**
     * Handed to every helper at start time, so it has to be assigned before any auth* method runs.
     */
    var callback: AuthEventCallback? = null

    open fun authWithCredential(credential: PhoneAuthCredential) {
        logInfo("authWithCredential -> mode(${mode}) credential($credential)")
        cancelPendingAuth()
        // The phone helper is only a local, so cancelPendingAuth cannot cancel it and
        // handleActivityResult never routes results to it.
        val phoneAuth = PhoneAuthHelper()
        try {
            val dialog = AuthDialog(activity!!).setMessage(
                    activity!!.getString(R.string.dialog_loading)
            ) as AuthDialog
            phoneAuth.setDialog(dialog)
            phoneAuth.authenticate(activity!!, credential, callback)
        } catch (e: Exception) {
            reportError("authType(${AuthType.CREDENTIAL}) errMsg(${e.message})",
                    "4005")
        }
    }

    open fun authWithCustomToken(customToken: String, providerId: String?) {
        logInfo("authWithCustomToken -> mode($mode) customToken($customToken) providerId($providerId)")
        cancelPendingAuth()
        // Like the phone flow, this helper is not kept in a field and is not reached by cancel or
        // activity-result handling.
        val customTokenAuth = CustomTokenAuthHelper()
        try {
            val dialog = AuthDialog(activity!!).setMessage(
                    activity!!.getString(R.string.dialog_loading)
            ) as AuthDialog
            customTokenAuth.setDialog(dialog)
            customTokenAuth.authenticate(activity!!, customToken, callback)
        } catch (e: Exception) {
            reportError("authType(${AuthType.CUSTOM_TOKEN}) errMsg(${e.message})",
                    "4005")
        }
    }

    /**
     * Facebook 获取Token并认证
     */
    open fun authWithFacebook() {
        logInfo("authWithFacebook -> mode($mode)")
        cancelPendingAuth()
        facebookAuth = FacebookAuthHelper()

        try {
            val dialog = AuthDialog(activity!!).setMessage(
                    activity!!.getString(R.string.dialog_loading)
            ) as AuthDialog
            facebookAuth!!.setDialog(dialog)
            facebookAuth?.signIn(activity!!, callback)
        } catch (e: Exception) {
            reportError("authType(${AuthType.FACEBOOK}) errMsg(${e.message})",
                    "4005")
        }
    }

    /**
     * Google 获取Token并认证
     */
    open fun authWithGoogle() {
        logInfo("authWithGoogle -> mode($mode)")
        cancelPendingAuth()
        // The request code handed to GoogleAuthHelper depends on mode: 1001 for LOGIN, 1002 for
        // any other mode.
        val code = if (mode == AuthMode.LOGIN) 1001
        else 1002

        googleAuth = GoogleAuthHelper(
                "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com",
                code
        )

        try {
            val dialog = AuthDialog(activity!!).setMessage(
                    activity!!.getString(R.string.dialog_loading)
            ) as AuthDialog
            googleAuth!!.setDialog(dialog)
            googleAuth?.signIn(activity!!, callback)
        } catch (e: Exception) {
            reportError("authType(${AuthType.GOOGLE}) errMsg(${e.message})",
                    "4005")
        }
    }

    /**
     * on activity result
     */
    open fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        logInfo("handleActivityResult -> requestCode($requestCode) " +
                "resultCode($resultCode) data($data)")
        // Google is checked first; if neither helper exists the elvis return yields false, and a
        // null from either helper's handleResult also becomes false. Example: after
        // authWithFacebook only facebookAuth is set, so the Facebook helper decides the result.
        return if (googleAuth != null) {
            googleAuth!!.handleResult(activity, requestCode, resultCode, data, callback)
                    ?: false
        } else (facebookAuth ?: return false).handleResult(activity, requestCode, resultCode, data, callback)
                ?: false
    }

    /**
     * The account is saved before the listener runs; with a null currentUser nothing is saved but
     * the listener is still notified. isRegister goes both to saveAccount and to the listener as
     * isNew.
     */
    protected fun handleLoginSuccess(authType: AuthType, loginResult: LoginResult, isRegister: Boolean) {
        AccountManager.setLoginExpiredShown(false)
        AppPreferences.setSharedUserSerial("")
        loginResult.currentUser?.let {
            AccountManager.saveAccount(it, isRegister)
        }
        listener?.onLoginSuccess(authType, loginResult, isRegister)
    }

    fun logInfo(info: String) = Logger2.info(logTag, info)

    fun reportError(message: String?, reportType: String) = Logger2.report(logTag, message, reportType)

    /**
     * 取消认证
     */
    open fun cancelPendingAuth() {
        // Cancels and drops both kept helpers; called at the start of each auth* method and by the
        // subclass callback on success, cancel and most errors.
        googleAuth?.cancel()
        googleAuth = null

        facebookAuth?.cancel()
        facebookAuth = null
    }

    companion object
}
