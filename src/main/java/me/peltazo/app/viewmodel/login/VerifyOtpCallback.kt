/*
 * Receives the server's OTP verification result for PhoneViewModel. Success is posted to
 * verifyOtpResult; errors get the base handling plus a login_fail event with value "38", the same
 * value the Firebase failure path logs.
 */
package me.peltazo.app.viewmodel.login

import android.content.Context
import app.analytics.EventManager
import app.network.ProgressSubscriber
import me.peltazo.app.R
import me.peltazo.app.bean.exception.ResponseException
import me.peltazo.app.bean.login.VerifyOtpResult

class VerifyOtpCallback(context: Context, val viewModel: PhoneViewModel) :
    ProgressSubscriber<VerifyOtpResult>(context, R.string.dialog_verifying_code) {

    override fun showErrorToast(t: ResponseException) {
        super.showErrorToast(t)
        EventManager.logByType(event = "login_fail", value = "38")
    }

    override fun onSuccess(t: VerifyOtpResult) {
        viewModel.verifyOtpResult.value = t

    }

}
