/*
 * Keeps the server's copy of this device's FCM push token current. registerFcmPush asks Firebase
 * for the token and passes it to uploadPushToken. That method sends the token only for a logged-in
 * account and only when it differs from the locally saved token. The saved token changes only
 * after the server accepts the upload, so a failed upload is retried on the next call.
 */
package app.util

import app.account.AccountManager
import app.log.Logger2
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.prefs.AppPreferences
import com.google.firebase.messaging.FirebaseMessaging
import me.peltazo.app.bean.exception.ResponseException

object PushUtil {

    /**
     * Stores the token on success, and turns off the toast for request errors before the default
     * error handling runs.
     */
    private class PushTokenCallback(private val token: String) : ProgressSubscriber<Any?>() {
        override fun onSuccess(data: Any?) {
            AppPreferences.setFcmPushToken(token)
        }

        override fun showErrorToast(e: ResponseException) {
            e.setToast(false)
            super.showErrorToast(e)
        }
    }

    private fun onTokenFetched(token: String?) {
        Logger2.i(
            "PushUtil",
            "Fetching FCM registration token success"
        )
        uploadPushToken(token)
    }

    private fun onTokenFetchFailed(exception: Exception) {
        Logger2.error(
            "PushUtil",
            "Fetching FCM registration token failed -> ${exception.message}"
        )
    }

    fun registerFcmPush() {
        Logger2.i("PushUtil", "register FCMPush")
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { onTokenFetched(it) }
            .addOnFailureListener { onTokenFetchFailed(it) }
    }

    fun uploadPushToken(token: String?) {
        if (AccountManager.hasAccount() && !token.isNullOrEmpty()
            && AppPreferences.getFcmPushToken() != token
        ) {
            ApiClient.getApiService()
                .updatePushToken(10, token)
                .compose(IoScheduler.transformer())
                .compose(RxSchedulers.schedulersTransformer())
                .subscribe(PushTokenCallback(token))
        }
    }
}
