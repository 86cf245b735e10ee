/*
 * Shows a non-cancelable confirm dialog saying the login has expired. Its single button clears the
 * main-activity-exists flag and restarts the app. Back presses are ignored, so that button is the
 * only way out the code offers. Releasing resources dismisses the dialog.
 */
package me.peltazo.app.ui.activity.login

import android.os.Bundle
import android.view.View
import app.prefs.GlobalPreferences
import app.util.DeviceInfoHelper
import app.util.DialogFactory
import dialog.TipDialog
import helper.ActivityHelper
import me.peltazo.app.R
import me.peltazo.app.ui.activity.base.BaseActivity

class LoginExpiredActivity : BaseActivity() {

    private var loginExpiredDialog: TipDialog? = null

    override fun getLogTag(): String = "LoginExpiredActivity"

    // Back is disabled while the expired-login dialog is shown
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        ActivityHelper.attach(this)
        showLoginExpiredDialog()
    }

    override fun releaseResources() {
        super.releaseResources()
        loginExpiredDialog?.dismiss()
    }

    private fun showLoginExpiredDialog() {
        logError("showLoginExpiredDialog")
        // The dialog is kept in loginExpiredDialog so that releaseResources can dismiss it later.
        loginExpiredDialog = DialogFactory.createConfirmDialog(
            this,
            content = getString(R.string.common_login_expired),
            positiveButtonText = getString(R.string.common_get_it),
            positiveListener = View.OnClickListener {
                // The flag is cleared before restartApp is called, so it is already false when the
                // app starts again.
                GlobalPreferences.setMainActivityExist(false)
                DeviceInfoHelper.restartApp()
            },
            cancelable = false
        )
    }

    companion object
}
