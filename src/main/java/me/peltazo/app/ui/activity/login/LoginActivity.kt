/*
 * Shows the sign-in screen and turns taps into sign-in requests. The Google button goes straight
 * to Google sign-in, while the other-login link opens AuthTypeDialog, and the chosen type then
 * goes through handleAuthType. FirebaseAuthManager is wired to this activity in setupAuthCallbacks
 * before any button is bound. It gets first look at activity results and reports back through
 * AuthListener, which opens SayHiActivity for new users and MainActivity otherwise. Pending auth
 * is cancelled when resources are released.
 */
package me.peltazo.app.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.auth.AuthListener
import app.auth.FirebaseAuthManager
import app.analytics.EventManager
import app.ui.ResourceUtils
import app.ui.TextViewUtils
import app.util.DeviceInfoHelper
import app.util.ExternalLinkOpener
import dimen.DimenConverter
import com.solrinix.aar.auth.base.AuthType
import authdialog.AuthTypeDialog
import helper.ActivityHelper
import me.peltazo.app.R
import me.peltazo.app.bean.login.LoginResult
import me.peltazo.app.databinding.ActivityLoginBinding
import me.peltazo.app.ui.activity.MainActivity
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.ui.activity.sayhi.SayHiActivity
import tracker.ActivityTracker
import ui.listeners.DebouncedClickListener

class LoginActivity : BaseActivity() {

    private var binding: ActivityLoginBinding? = null

    private val authManager = FirebaseAuthManager()

    override fun getLogTag(): String = "LoginActivity"

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the tracker is told to finish everything ahead of
        // the base-class setup for this instance.
        ActivityTracker.finishAll()
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        // The binding may be null, and every later use goes through safe calls, so a missing
        // binding leaves views unconfigured rather than crashing.
        binding = getBinding() as ActivityLoginBinding?
        setupAuthCallbacks()
        resizeBanner()
        bindGoogleSignIn()
        bindOtherLogin()
        setupProtocolText()
        EventManager.logByType(event = "login_page_show")
    }

    override fun releaseResources() {
        super.releaseResources()
        authManager.cancelPendingAuth()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // authManager sees every result first, and the default handling runs only when it returns
        // false, for example for a request code it did not start.
        if (!authManager.handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {}

    // The banner height follows the screen width
    private fun resizeBanner() {
        val params = binding?.logoImage?.layoutParams
        // For example, a screen width of 360 gives 360 × 0.27778 ≈ 100.0, which dpToPx then
        // converts to pixels for the height.
        params?.height = DimenConverter.dpToPx(DeviceInfoHelper.getScreenWidth() * 0.27778f)
        // Assigning the params back is what makes the view lay itself out again with the new
        // height.
        binding?.logoImage?.layoutParams = params
    }

    private fun setupAuthCallbacks() {
        authManager.activity = this
        authManager.listener = object : AuthListener {
            override fun onLoginSuccess(authType: AuthType, result: LoginResult, isNewUser: Boolean) {
                // isNewUser alone picks the next screen, and this activity is not finished here.
                if (isNewUser) {
                    startActivity(Intent(this@LoginActivity, SayHiActivity::class.java))
                } else {
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                }
            }

            override fun onLoginError(errorMsg: String?) {
                // errorMsg may be null and is passed to showToast unchanged.
                showToast(errorMsg)
            }
        }
    }

    private fun bindGoogleSignIn() {
        binding?.loginButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                handleAuthType(AuthType.GOOGLE)
            }
        })
    }

    private fun bindOtherLogin() {
        binding?.accountText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.logByType(event = "login_other_button_click")
                AuthTypeDialog(this@LoginActivity, object : AuthTypeDialog.OnAuthTypeSelectedListener {
                    override fun onAuthTypeSelected(dialog: AuthTypeDialog, authType: AuthType) {
                        handleAuthType(authType)
                    }
                }).show()
            }
        })
    }

    /**
     * Each supported type logs login_sign_button_click with its own value (3 for custom token, 2
     * for Google, 0 for Facebook) before it acts. A custom token opens PhoneNumberActivity instead
     * of calling authManager, and any other AuthType does nothing and logs nothing.
     */
    private fun handleAuthType(authType: AuthType) {
        when (authType) {
            AuthType.CUSTOM_TOKEN -> {
                EventManager.logByType(event = "login_sign_button_click", value = "3")
                startActivity(Intent(this@LoginActivity, PhoneNumberActivity::class.java))
            }

            AuthType.GOOGLE -> {
                EventManager.logByType(event = "login_sign_button_click", value = "2")
                authManager.authWithGoogle()
            }

            AuthType.FACEBOOK -> {
                EventManager.logByType(event = "login_sign_button_click", value = "0")
                authManager.authWithFacebook()
            }

            else -> {
            }
        }
    }

    /**
     * Highlights the terms-of-use and privacy-policy phrases inside the protocol text. The two
     * listeners are listed in the same order as the two keywords: the first opens the terms PDF
     * link and the second opens the privacy PDF link.
     */
    private fun setupProtocolText() {
        binding?.agreementText?.let { agreementText ->
            TextViewUtils.setHighlightKeywords(
                agreementText,
                getString(R.string.login_activity_protocol),
                arrayOf(getString(R.string.login_activity_term_of_use), getString(R.string.login_activity_privacy_policy)),
                ResourceUtils.getColorByName("color_login_activity_protocol", this),
                false,
                true,
                listOf<DebouncedClickListener>(
                    object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View) {
                            ExternalLinkOpener.open(this@LoginActivity, getString(R.string.terms_of_service_pdf))
                        }
                    },
                    object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View) {
                            ExternalLinkOpener.open(this@LoginActivity, getString(R.string.privacy_policy_pdf))
                        }
                    }
                )
            )
        }
    }
}
