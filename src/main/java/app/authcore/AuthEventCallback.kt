package app.authcore

import android.app.Activity
import com.solrinix.aar.auth.base.AuthType
import com.solrinix.aar.auth.base.AuthUser

/**
 * Outcome of a provider sign-in. onSuccess gets the id token the server takes (1001, 1002, 1020).
 */
interface AuthEventCallback {

    fun onLog(tag: String, message: String?)

    fun onSuccess(activity: Activity?, authType: AuthType, token: String, otherInfo: AuthUser?)

    fun onCancelled(authType: AuthType)

    fun onError(authType: AuthType, fromServer: Boolean, errorCode: Int, errMsg: String?)
}
