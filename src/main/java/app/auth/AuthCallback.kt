/*
 * Receives a non-login authentication outcome: success with its AuthType, or an error message.
 */
package app.auth

import com.solrinix.aar.auth.base.AuthType

interface AuthCallback {

    fun onSuccess(authType: AuthType)

    fun onError(message: String?)
}
