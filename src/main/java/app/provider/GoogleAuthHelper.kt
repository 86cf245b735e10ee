/*
 * Starts Google's account picker under the given request code, then waits for the activity to pass
 * the result to handleResult. The pending flag ties a result to a sign-in this helper started. A
 * result with another code, or one that comes after cancel, is left to other handlers. The picked
 * account's id token becomes a Firebase credential, and its photo is passed on as the avatar.
 */
package app.provider

import android.app.Activity
import android.content.Intent
import app.authcore.AuthEventCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.solrinix.aar.auth.base.AuthType

/**
 * Google sign-in: the account picker is started for requestCode, and its result's id token signs
 * in to Firebase.
 */
class GoogleAuthHelper(private val webClientId: String, private val requestCode: Int) :
    AuthHelper(AuthType.GOOGLE) {

    private var pending = false

    fun signIn(activity: Activity, callback: AuthEventCallback?) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientId)
            .requestEmail()
            .build()
        pending = true
        callback?.onLog("GoogleAuthHelper", "signIn -> requestCode($requestCode)")
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).signInIntent, requestCode)
    }

    /**
     * Null when the result is not this helper's; true when it was handled.
     */
    fun handleResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?,
                     callback: AuthEventCallback?): Boolean? {
        if (requestCode != this.requestCode || !pending) return null
        // Cleared before parsing, so the same result cannot be handled twice, even when parsing
        // throws.
        pending = false
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)!!
            val credential = GoogleAuthProvider.getCredential(account.idToken, null)
            signInWithFirebase(activity, FirebaseAuth.getInstance().signInWithCredential(credential),
                account.photoUrl?.toString(), callback)
        } catch (e: ApiException) {
            // Backing out of the picker counts as a cancel; any other status code reaches onError
            // along with that code.
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                callback?.onCancelled(AuthType.GOOGLE)
            } else {
                callback?.onError(AuthType.GOOGLE, false, e.statusCode, e.message)
            }
        }
        // Also true on failure, because the result was this helper's and the callback has already
        // heard the outcome.
        return true
    }

    fun cancel() {
        pending = false
        dismissDialog()
    }
}
