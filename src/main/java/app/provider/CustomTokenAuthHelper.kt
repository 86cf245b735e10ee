package app.provider

import android.app.Activity
import app.authcore.AuthEventCallback
import com.google.firebase.auth.FirebaseAuth
import com.solrinix.aar.auth.base.AuthType

/**
 * Signs in with the custom token the server gave after its own OTP check (3).
 */
class CustomTokenAuthHelper : AuthHelper(AuthType.CUSTOM_TOKEN) {

    fun authenticate(activity: Activity, customToken: String, callback: AuthEventCallback?) {
        signInWithFirebase(activity, FirebaseAuth.getInstance().signInWithCustomToken(customToken), null, callback)
    }
}
