/*
 * Registers a login callback on a fresh CallbackManager, then starts the Facebook login. The host
 * activity must pass its activity results to handleResult so the manager can deliver them. On
 * success the access token becomes a Firebase credential and goes through the shared sign-in path;
 * a cancel or an error goes straight to the callback.
 */
package app.provider

import android.app.Activity
import android.content.Intent
import app.authcore.AuthEventCallback
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.solrinix.aar.auth.base.AuthType

/**
 * Facebook login: the access token it gives signs in to Firebase.
 */
class FacebookAuthHelper : AuthHelper(AuthType.FACEBOOK) {

    private var callbackManager: CallbackManager? = null

    fun signIn(activity: Activity, callback: AuthEventCallback?) {
        // Each sign-in makes a new manager and replaces the earlier one, so only the latest
        // login's result is routed.
        val manager = CallbackManager.Factory.create()
        callbackManager = manager
        LoginManager.getInstance().registerCallback(manager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val credential = FacebookAuthProvider.getCredential(result.accessToken.token)
                signInWithFirebase(activity, FirebaseAuth.getInstance().signInWithCredential(credential),
                    null, callback)
            }

            override fun onCancel() {
                callback?.onCancelled(AuthType.FACEBOOK)
            }

            override fun onError(error: FacebookException) {
                callback?.onError(AuthType.FACEBOOK, false, 0, error.message)
            }
        })
        callback?.onLog("FacebookAuthHelper", "signIn")
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    /**
     * Null while no login is pending; else whether the result was Facebook's.
     */
    fun handleResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?,
                     callback: AuthEventCallback?): Boolean? =
        callbackManager?.onActivityResult(requestCode, resultCode, data)

    fun cancel() {
        // Once this is cleared, handleResult returns null, so a Facebook result that arrives later
        // is not delivered.
        callbackManager = null
        dismissDialog()
    }
}
