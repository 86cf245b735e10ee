/*
 * Drives phone-number login with two ways to send a one-time code. In the server path,
 * checkAppThenSendOtp first asks Firebase App Check for a token. Whatever the outcome, it then
 * calls sendOtpByServer with a status code describing that outcome, and verifyOtpByServer later
 * posts the verification to verifyOtpResult via VerifyOtpCallback. In the Firebase path,
 * sendOtpByFirebase stores the verification id and resend token from onCodeSent, and
 * verifyOtpByFirebase needs that id to build the credential it posts. Sending and verifying each
 * track their own loading dialog.
 */
package me.peltazo.app.viewmodel.login

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.api.ApiException
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import app.analytics.EventManager
import app.network.ApiClient
import app.network.IoScheduler
import app.network.ProgressSubscriber
import app.network.RxSchedulers
import app.ui.dialog.LoadingDialog
import app.util.AppContextHolder
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.FirebaseAppCheck
import me.peltazo.app.R
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.login.SendOtpResult
import me.peltazo.app.bean.login.VerifyOtpResult
import me.peltazo.app.bean.phone.QueryAreaCodeResult
import me.peltazo.app.viewmodel.base.BaseViewModel
import java.util.concurrent.TimeUnit

class PhoneViewModel : BaseViewModel() {

    override fun getTag(): String = TAG

    val sendOtpResult = MutableLiveData<SendOtpResult>()
    val areaCodeResult = MutableLiveData<QueryAreaCodeResult>()
    val verifyOtpResult = MutableLiveData<VerifyOtpResult>()
    /**
     * Written only by verifyOtpByFirebase; credential2 returns this same object.
     */
    private val credential = MutableLiveData<PhoneAuthCredential>()
    val credential2: MutableLiveData<PhoneAuthCredential>
        get() = credential

    /**
     * Set by onCodeSent and cleared by onVerificationFailed; verifyOtpByFirebase does nothing but
     * log while this is null or empty.
     */
    private var verificationId: String? = null
    /**
     * When set, sendOtpByFirebase adds it to the options so the request becomes a resend;
     * onCodeSent replaces it.
     */
    private var forceResendingToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * At most one dialog of each kind is referenced, because the show methods dismiss the old one
     * before storing a new one and the hide methods null the field.
     */
    private var sendDialog: LoadingDialog? = null
    private var verifyDialog: LoadingDialog? = null

    fun setForceResendingToken(forceResendingToken: PhoneAuthProvider.ForceResendingToken?) {
        this.forceResendingToken = forceResendingToken
    }

    /**
     * The send dialog opens before the token request and stays up until the subscriber in
     * sendOtpByServer succeeds or fails. The App Check outcome never stops the send: success,
     * cancellation and failure all end in sendOtpByServer and differ only in the token and code
     * they pass.
     */
    fun checkAppThenSendOtp(context: Context, channelId: Int, appChannel: String, areaCode: String, phoneNumber: String) {
        showSendDialog(context)
        EventManager.logByType(event = "app_check")
        with(FirebaseAppCheck.getInstance()) {
            // Passing false allows a cached valid token instead of forcing a refresh, and exactly
            // one of the three listeners fires when the task completes.
            getAppCheckToken(false).apply {
                addOnSuccessListener {
                    onAppCheckSuccess(this@PhoneViewModel, channelId, appChannel, areaCode, phoneNumber, it)
                }
                addOnCanceledListener {
                    onAppCheckCanceled(this@PhoneViewModel, channelId, appChannel, areaCode, phoneNumber)
                }
                addOnFailureListener {
                    onAppCheckFailure(this@PhoneViewModel, channelId, appChannel, areaCode, phoneNumber, it)
                }
            }
        }
    }

    /**
     * appCheckCode reports the App Check outcome. It is 0 with a real token, -1 for an empty
     * token, -2 for a failure that is not an ApiException, -3 for cancellation, or otherwise the
     * ApiException status code; every code but 0 comes with an empty appToken. The full number is
     * areaCode followed by phoneNumber, so "+1" and "5550100" become "+15550100", while areaCode
     * is also sent on its own.
     */
    private fun sendOtpByServer(channelId: Int, appChannel: String, areaCode: String, phoneNumber: String, appToken: String, appCheckCode: Int) {
        logInfo("sendOtpByServer -> areaCode($areaCode) phoneNumber($phoneNumber)")
        val subscription = ApiClient.getApiService().sendOtp(channelId, appChannel, areaCode, areaCode + phoneNumber, appToken, appCheckCode)
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<Any?>() {
                override fun onSuccess(t: Any?) {
                    // 发送成功
                    sendOtpResult.value = SendOtpResult(false, areaCode, phoneNumber)
                    dismissSendDialog(this@PhoneViewModel)
                }

                override fun showErrorToast(t: ResponseException) {
                    // Code 120 is turned into a result, posting SendOtpResult with true where
                    // success posts false, and it skips both the login_fail event and the base
                    // error handling.
                    if (t.code == 120) {
                        sendOtpResult.value = SendOtpResult(true, areaCode, phoneNumber)
                    } else {
                        EventManager.logByType(event = "login_fail", value = "37")
                        super.showErrorToast(t)
                    }
                    // Closes the send dialog on both error branches, just as onSuccess does on
                    // success.
                    dismissSendDialog(this@PhoneViewModel)
                }
            }
            )
        if (subscription != null) {
            subscriptions.add(subscription)
        }
    }

    private fun showSendDialog(context: Context) {
        // 关闭旧的
        hideSendDialog()
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setMessageRes(R.string.dialog_sending_code)
        loadingDialog.show()
        sendDialog = loadingDialog
    }

    private fun showVerifyDialog(context: Context) {
        // 关闭旧的
        hideVerifyDialog()
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setMessageRes(R.string.dialog_verifying_code)
        loadingDialog.show()
        verifyDialog = loadingDialog
    }

    private fun hideSendDialog() {
        if (sendDialog != null) {
            sendDialog!!.dismiss()
            sendDialog = null
        }
    }

    private fun hideVerifyDialog() {
        if (verifyDialog != null) {
            verifyDialog!!.dismiss()
            verifyDialog = null
        }
    }

    /**
     * Opens no dialog itself; VerifyOtpCallback receives the context and this view model and posts
     * into verifyOtpResult.
     */
    fun verifyOtpByServer(context: Context, areaCode: String, phoneNumber: String, otp: String) {
        // 验证验证码
        val subscription = ApiClient.getApiService().verifyOtp(areaCode + phoneNumber, otp)
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(VerifyOtpCallback(context, this))
        if (subscription != null) {
            subscriptions.add(subscription)
        }
    }

    fun verifyOtpByFirebase(activity: Activity, otp: String) {
        // Without an id from onCodeSent there is nothing to verify against, so the call only logs;
        // this also happens after onVerificationFailed has cleared the id.
        if (verificationId.isNullOrEmpty()) {
            logError("verifyOtpByFirebase failed -> mVerificationId is empty")
            return
        }
        showVerifyDialog(activity)
        try {
            // The credential is built locally, so the verify dialog is shown and hidden within
            // this one call; a failure from getCredential is logged and nothing is posted.
            val c = PhoneAuthProvider.getCredential(verificationId!!, otp)
            credential.value = c
            hideVerifyDialog()
        } catch (e: Exception) {
            logError("verifyOtpByFirebase failed -> ${e.message}")
            hideVerifyDialog()
        }
    }

    fun queryAreaCodes() {
        val subscription = ApiClient.getApiService().getAreaCodes()
            .compose(IoScheduler.ioTransformer())
            .compose(RxSchedulers.schedulersTransformer())
            .subscribe(object : ProgressSubscriber<QueryAreaCodeResult>() {
                override fun onSuccess(t: QueryAreaCodeResult) {
                    areaCodeResult.value = t
                }

                override fun showErrorToast(t: ResponseException) {
                    super.showErrorToast(t)
                    // Observers receive null on error, so they must handle a null result.
                    areaCodeResult.value = null
                }
            }
            )
        if (subscription != null) {
            subscriptions.add(subscription)
        }
    }

    /**
     * The send dialog opened here is closed by onCodeSent or onVerificationFailed.
     */
    fun sendOtpByFirebase(activity: Activity, areaCode: String, phoneNumber: String) {
        logInfo("sendOtpByFirebase -> areaCode($areaCode) phoneNumber($phoneNumber)")
        showSendDialog(activity)
        // Firebase gets areaCode + phoneNumber as one string, a 60-second timeout and the activity
        // as the host of its verification flow.
        val builder = PhoneAuthOptions.newBuilder()
            .setPhoneNumber(areaCode + phoneNumber)
            .setTimeout(60, TimeUnit.SECONDS)
            .setActivity(activity)
            .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                    logInfo("onVerificationCompleted")
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    logError("onVerificationFailed -> ${e.message}")
                    EventManager.logByType(event = "login_fail", value = "38")
                    AppContextHolder.showToast(e.message)
                    // 清除已有的 verificationId
                    setVerificationId(this@PhoneViewModel, null)
                    dismissSendDialog(this@PhoneViewModel)
                    dismissVerifyDialog(this@PhoneViewModel)
                }

                // Stores both values for the next verify or resend, then reports true, the same
                // flag the server path posts for error code 120.
                override fun onCodeSent(verificationId: String, forceResendingToken: PhoneAuthProvider.ForceResendingToken) {
                    logInfo("onCodeSent -> verificationId($verificationId)")
                    dismissSendDialog(this@PhoneViewModel)
                    setVerificationId(this@PhoneViewModel, verificationId)
                    setForceResendingToken(forceResendingToken)
                    // 已发送验证码
                    sendOtpResult.value = SendOtpResult(true, areaCode, phoneNumber)
                }
            })
        // Copied into a local so the smart cast to non-null holds for the builder call.
        val forceResendingToken = this.forceResendingToken
        if (forceResendingToken != null) {
            builder.setForceResendingToken(forceResendingToken)
        }
        PhoneAuthProvider.verifyPhoneNumber(builder.build())
    }

    companion object {
        private const val TAG = "PhoneViewModel"

        /**
         * The logged value matches the appCheckCode that is sent: the ApiException status code, or
         * -2 for any other exception. The exception must be non-null, or the !! throws before any
         * code is sent.
         */
        private fun onAppCheckFailure(
            viewModel: PhoneViewModel,
            channelId: Int,
            appChannel: String,
            areaCode: String,
            phoneNumber: String,
            exception: Exception?
        ) {
            viewModel.logError("appCheck failed -> " + exception!!.message)
            if (exception is ApiException) {
                val statusCode = exception.statusCode
                EventManager.logByType(event = "app_check_failed", value = statusCode.toString())
                // 拉取服务端上传验证码
                viewModel.sendOtpByServer(channelId, appChannel, areaCode, phoneNumber, "", statusCode)
            } else {
                EventManager.logByType(event = "app_check_failed", value = "-2")
                // 拉取服务端上传验证码
                viewModel.sendOtpByServer(channelId, appChannel, areaCode, phoneNumber, "", -2)
            }
        }

        private fun onAppCheckSuccess(
            viewModel: PhoneViewModel,
            channelId: Int,
            appChannel: String,
            areaCode: String,
            phoneNumber: String,
            result: AppCheckToken?
        ) {
            // An empty token counts as a failure with code -1, and only a non-empty token is
            // forwarded, with code 0. A null result throws at the !!.
            if (result!!.token.isEmpty()) {
                viewModel.logInfo("appCheck failed -> empty token")
                EventManager.logByType(event = "app_check_failed", value = "-1")
                // 拉取服务端上传验证码
                viewModel.sendOtpByServer(channelId, appChannel, areaCode, phoneNumber, "", -1)
            } else {
                viewModel.logInfo("appCheck success")
                EventManager.logByType(event = "app_check_success")
                // 拉取服务端上传验证码
                viewModel.sendOtpByServer(channelId, appChannel, areaCode, phoneNumber, result.token, 0)
            }
        }

        /**
         * Cancellation is reported as -3 with an empty token.
         */
        private fun onAppCheckCanceled(viewModel: PhoneViewModel, channelId: Int, appChannel: String, areaCode: String, phoneNumber: String) {
            viewModel.logError("appCheck canceled")
            EventManager.logByType(event = "app_check_failed", value = "-3")
            // 拉取服务端上传验证码
            viewModel.sendOtpByServer(channelId, appChannel, areaCode, phoneNumber, "", -3)
        }

        private fun setVerificationId(viewModel: PhoneViewModel, verificationId: String?) {
            viewModel.verificationId = verificationId
        }

        private fun dismissSendDialog(viewModel: PhoneViewModel) {
            viewModel.hideSendDialog()
        }

        private fun dismissVerifyDialog(viewModel: PhoneViewModel) {
            viewModel.hideVerifyDialog()
        }
    }
}
