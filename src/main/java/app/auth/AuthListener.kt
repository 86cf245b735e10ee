/*
 * Receives the login outcome: the LoginResult and whether the account was newly registered, or an
 * error message.
 */
package app.auth

import com.solrinix.aar.auth.base.AuthType
import me.peltazo.app.bean.login.LoginResult

interface AuthListener {

    fun onLoginSuccess(authType: AuthType, loginResult: LoginResult, isNew: Boolean)

    fun onLoginError(message: String?)
}
