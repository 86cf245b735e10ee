package app.provider

import android.app.Activity
import app.authcore.AuthEventCallback
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.solrinix.aar.auth.base.AuthType

/**
 * Signs in with the phone credential (verification id and SMS code) that Firebase checks.
 */
class PhoneAuthHelper : AuthHelper(AuthType.CREDENTIAL) {

    fun authenticate(activity: Activity, credential: PhoneAuthCredential, callback: AuthEventCallback?) {
        signInWithFirebase(activity, FirebaseAuth.getInstance().signInWithCredential(credential), null, callback)
    }
}
