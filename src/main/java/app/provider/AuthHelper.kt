package app.provider

import android.app.Activity
import app.authcore.AuthEventCallback
import app.dialog.AuthDialog
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GetTokenResult
import com.solrinix.aar.auth.base.AuthType
import com.solrinix.aar.auth.base.AuthUser

/**
 * Common part of the sign-in helpers: the provider's credential signs in to Firebase Auth, and the
 * Firebase id token goes to the callback as the token the server takes. The dialog shows meanwhile.
 */
abstract class AuthHelper(private val authType: AuthType) {

    private var dialog: AuthDialog? = null

    fun setDialog(dialog: AuthDialog) {
        this.dialog = dialog
    }

    protected fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * avatar is the provider's picture; a null avatar with no display name hands on no user info.
     */
    protected fun signInWithFirebase(activity: Activity, signIn: Task<AuthResult>, avatar: String?,
                                     callback: AuthEventCallback?) {
        dialog?.show()
        var user: AuthUser? = null
        signIn.continueWithTask { task ->
            val firebaseUser = task.result!!.user
            if (avatar != null || firebaseUser.displayName != null) {
                user = AuthUser(avatar, firebaseUser.displayName)
            }
            firebaseUser.getIdToken(true)
        }.addOnCompleteListener { task: Task<GetTokenResult> ->
            dismissDialog()
            val token = if (task.isSuccessful) task.result?.token else null
            callback?.onLog(authType.name, "firebase sign-in -> success(${token != null})")
            if (token != null) {
                callback?.onSuccess(activity, authType, token, user)
            } else {
                callback?.onError(authType, false, 0, task.exception?.message)
            }
        }
    }
}
